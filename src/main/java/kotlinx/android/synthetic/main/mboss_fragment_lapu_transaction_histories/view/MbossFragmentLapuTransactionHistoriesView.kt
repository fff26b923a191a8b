// Stands in for the kotlin-android-extensions synthetic properties of layout mboss_fragment_lapu_transaction_histories (the plugin no longer exists).
package kotlinx.android.synthetic.main.mboss_fragment_lapu_transaction_histories.view

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.R

val View.btn_close: ImageView get() = findViewById(R.id.btn_close)
val View.iv_available_lapu_balance: ImageView get() = findViewById(R.id.iv_available_lapu_balance)
val View.cl_date_filter: View get() = findViewById(R.id.cl_date_filter)
val View.et_Search: EditText get() = findViewById(R.id.et_Search)
val View.rv_histories: RecyclerView get() = findViewById(R.id.rv_histories)
