// Stands in for the kotlin-android-extensions synthetic properties of layout mboss_row_r_offer (the plugin no longer exists).
package kotlinx.android.synthetic.main.mboss_row_r_offer.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zalmevex.agilelab.bossdth.R

val View.tv_name: TextView get() = findViewById(R.id.tv_name)
val View.tv_price: TextView get() = findViewById(R.id.tv_price)
val View.tv_desc: TextView get() = findViewById(R.id.tv_desc)
val View.l_container: View get() = findViewById(R.id.l_container)
val View.iv_selected: ImageView get() = findViewById(R.id.iv_selected)
