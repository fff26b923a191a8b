// Stands in for the kotlin-android-extensions synthetic properties of layout mboss_row_tariff_genre (the plugin no longer exists).
package kotlinx.android.synthetic.main.mboss_row_tariff_genre.view

import android.view.View
import android.widget.TextView
import com.zalmevex.agilelab.bossdth.R

val View.tv_count: TextView get() = findViewById(R.id.tv_count)
val View.tv_genre: TextView get() = findViewById(R.id.tv_genre)
