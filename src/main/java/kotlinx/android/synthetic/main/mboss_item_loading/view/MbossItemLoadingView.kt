// Stands in for the kotlin-android-extensions synthetic properties of layout mboss_item_loading (the plugin no longer exists).
package kotlinx.android.synthetic.main.mboss_item_loading.view

import android.view.View
import android.widget.ProgressBar
import com.zalmevex.agilelab.bossdth.R

val View.progressBar: ProgressBar get() = findViewById(R.id.progressBar)
