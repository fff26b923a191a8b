// Stands in for the kotlin-android-extensions synthetic properties of layout mboss_fragment_lapu_recharge (the plugin no longer exists).
package kotlinx.android.synthetic.main.mboss_fragment_lapu_recharge

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zalmevex.agilelab.bossdth.R

/**
 * Nothing is cached: every read searches the view tree again. Reading one of these before the
 * fragment has a view, or after its view is destroyed, throws IllegalStateException from
 * requireView.
 */
val Fragment.et_recharge_amount: EditText get() = requireView().findViewById(R.id.et_recharge_amount)
val Fragment.iv_selected: ImageView get() = requireView().findViewById(R.id.iv_selected)
val Fragment.b_submit: Button get() = requireView().findViewById(R.id.b_submit)
val Fragment.et_lapu_number: EditText get() = requireView().findViewById(R.id.et_lapu_number)
val Fragment.et_customer_name: EditText get() = requireView().findViewById(R.id.et_customer_name)
val Fragment.tv_name: TextView get() = requireView().findViewById(R.id.tv_name)
val Fragment.tv_desc: TextView get() = requireView().findViewById(R.id.tv_desc)
/**
 * The container is typed as a plain View, so callers can change things such as visibility but
 * reach no subclass members without a cast.
 */
val Fragment.monthlyrecharge_container: View get() = requireView().findViewById(R.id.monthlyrecharge_container)
val Fragment.et_alt_number: EditText get() = requireView().findViewById(R.id.et_alt_number)
