// Stands in for the kotlin-android-extensions synthetic properties of layout mboss_layout_exp_child_tab_recyclerview (the plugin no longer exists).
package kotlinx.android.synthetic.main.mboss_layout_exp_child_tab_recyclerview.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.zalmevex.agilelab.bossdth.R

val View.rv: RecyclerView get() = findViewById(R.id.rv)
val View.tabSlots: TabLayout get() = findViewById(R.id.tabSlots)
