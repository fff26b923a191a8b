// Stands in for the kotlin-android-extensions synthetic properties of layout mboss_fragment_lapu_transaction_histories (the plugin no longer exists).
package kotlinx.android.synthetic.main.mboss_fragment_lapu_transaction_histories

import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zalmevex.agilelab.bossdth.R

val Fragment.et_Search: EditText get() = requireView().findViewById(R.id.et_Search)
val Fragment.tvdate_view: TextView get() = requireView().findViewById(R.id.tvdate_view)
val Fragment.tv_availableBalance: TextView get() = requireView().findViewById(R.id.tv_availableBalance)
val Fragment.refreshView: SwipeRefreshLayout get() = requireView().findViewById(R.id.refreshView)
