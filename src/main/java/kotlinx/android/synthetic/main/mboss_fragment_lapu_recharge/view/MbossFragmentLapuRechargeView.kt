// Stands in for the kotlin-android-extensions synthetic properties of layout mboss_fragment_lapu_recharge (the plugin no longer exists).
package kotlinx.android.synthetic.main.mboss_fragment_lapu_recharge.view

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.R

val View.et_recharge_amount: EditText get() = findViewById(R.id.et_recharge_amount)
val View.rv_offers: RecyclerView get() = findViewById(R.id.rv_offers)
val View.tv_rv_offers_error: TextView get() = findViewById(R.id.tv_rv_offers_error)
