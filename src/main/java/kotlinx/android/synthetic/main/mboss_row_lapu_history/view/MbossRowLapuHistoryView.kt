// Stands in for the kotlin-android-extensions synthetic properties of layout mboss_row_lapu_history (the plugin no longer exists).
package kotlinx.android.synthetic.main.mboss_row_lapu_history.view

import android.view.View
import android.widget.TextView
import com.zalmevex.agilelab.bossdth.R

/**
 * Call these on one item's root view. Each property searches only that row's subtree, so each row
 * resolves to its own views, and the search is repeated on every read.
 */
val View.tv_date: TextView get() = findViewById(R.id.tv_date)
val View.tv_balance: TextView get() = findViewById(R.id.tv_balance)
val View.tv_transactionId: TextView get() = findViewById(R.id.tv_transactionId)
val View.tv_amount: TextView get() = findViewById(R.id.tv_amount)
val View.tv_transactionType: TextView get() = findViewById(R.id.tv_transactionType)
val View.tv_customer_id: TextView get() = findViewById(R.id.tv_customer_id)
/**
 * Typed as a plain View, so only View members such as visibility are available.
 */
val View.icon_pre_post_balance: View get() = findViewById(R.id.icon_pre_post_balance)
val View.label_reverse_wrong_recharge: TextView get() = findViewById(R.id.label_reverse_wrong_recharge)
