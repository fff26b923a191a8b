// Stands in for the kotlin-android-extensions synthetic properties of layout mboss_row_traiff_remove (the plugin no longer exists).
package kotlinx.android.synthetic.main.mboss_row_traiff_remove.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.zalmevex.agilelab.bossdth.R

/**
 * These are the same row lookups as the tariff view row, plus iv_remove and iv_selected. Both
 * packages declare tv_name and several other equal names, so a file that star-imports both gets
 * ambiguous references and must import by explicit name or alias.
 */
val View.tv_name: TextView get() = findViewById(R.id.tv_name)
val View.tv_cost: TextView get() = findViewById(R.id.tv_cost)
val View.tv_sd_channel_count: TextView get() = findViewById(R.id.tv_sd_channel_count)
val View.tv_hd_channel_count: TextView get() = findViewById(R.id.tv_hd_channel_count)
val View.tv_dbr: TextView get() = findViewById(R.id.tv_dbr)
val View.tv_validity: TextView get() = findViewById(R.id.tv_validity)
val View.tv_old_cost: TextView get() = findViewById(R.id.tv_old_cost)
val View.tv_new_cost: TextView get() = findViewById(R.id.tv_new_cost)
val View.iv_info: ImageView get() = findViewById(R.id.iv_info)
val View.iv_remove: ImageView get() = findViewById(R.id.iv_remove)
val View.iv_selected: ImageView get() = findViewById(R.id.iv_selected)
/**
 * Typed as CardView, so card members such as elevation are available without a cast.
 */
val View.l_container: CardView get() = findViewById(R.id.l_container)
