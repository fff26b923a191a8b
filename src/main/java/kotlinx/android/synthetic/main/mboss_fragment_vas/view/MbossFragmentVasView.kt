// Stands in for the kotlin-android-extensions synthetic properties of layout mboss_fragment_vas (the plugin no longer exists).
package kotlinx.android.synthetic.main.mboss_fragment_vas.view

import android.view.View
import android.widget.ExpandableListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.R

val View.rv_packs: RecyclerView get() = findViewById(R.id.rv_packs)
val View.exp_packs: ExpandableListView get() = findViewById(R.id.exp_packs)
val View.tv_placeholder: TextView get() = findViewById(R.id.tv_placeholder)
val View.pb: ProgressBar get() = findViewById(R.id.pb)
