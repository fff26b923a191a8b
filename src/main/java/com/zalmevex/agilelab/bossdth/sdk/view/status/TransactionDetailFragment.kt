/*
 * Result screen that reads an optional button label, title and message from its arguments and
 * returns through back navigation. It fills the account, transaction ID, amount and balance fields
 * from the balance data held by the activity-scoped LapuViewModel. A promotion image that opens
 * the digital store appears only for one agent ID. Without arguments, setupViews returns before
 * anything is wired.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.status

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProvider
import com.zalmevex.agilelab.bossdth.resources.AppState
import com.zalmevex.agilelab.bossdth.resources.LayoutRes
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.sdk.view.BaseFragment
import com.zalmevex.agilelab.bossdth.sdk.view.FeatureFlags
import com.zalmevex.agilelab.bossdth.sdk.view.gone
import com.zalmevex.agilelab.bossdth.sdk.view.visible
import com.zalmevex.agilelab.bossdth.sdk.view.lapu.LapuViewModel
import com.google.android.material.textfield.TextInputEditText

internal class TransactionDetailFragment : BaseFragment<LapuViewModel>() {

  companion object {
    /**
     * The keys are private, so a bundle passed to newInstance must use these same string values.
     */
    private const val KEY_TITLE = "key_text_title"
    private const val KEY_MESSAGE = "key_text_message"
    private const val KEY_BUTTON = "key_text_button"
    fun newInstance(bundle: Bundle?): TransactionDetailFragment {
      val fragment = TransactionDetailFragment()
      fragment.arguments = bundle
      return fragment
    }
  }

  override fun createViewModel(): LapuViewModel {
    return ViewModelProvider(requireActivity())[LapuViewModel::class.java]
  }

  override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
    return inflater.inflate(LayoutRes.mboss_fragment_transaction_detail, container, false)

  }

  @SuppressLint("SetTextI18n")
  override fun setupViews(view: View) {
    // With no arguments nothing below runs: no click handlers, no observer, and FeatureFlags is
    // left unchanged.
    val bundle = arguments ?: return
    val receiptButton = view.findViewById<AppCompatButton>(ViewIds.b_ok)
    val buttonName = bundle.getString(KEY_BUTTON)
    // A missing or empty label falls back to "OK".
    if (!TextUtils.isEmpty(buttonName)) {
      receiptButton.text = buttonName
    } else {
      receiptButton.text = "OK"
    }
    receiptButton.setOnClickListener {
      activity?.onBackPressed()
    }
    val title = view.findViewById<TextView>(ViewIds.tv_title)
    val titleText = bundle.getString(KEY_TITLE)
    // An empty title hides the view instead of showing a blank line.
    if (!TextUtils.isEmpty(titleText)) {
      title.text = titleText
    } else {
      title.gone()
    }
    // Only a missing message gets the default; an empty string is shown as an empty line.
    view.findViewById<TextView>(ViewIds.tv_message).text =
      bundle.getString(KEY_MESSAGE) ?: "Your request has been captured."

    // Exact, case-sensitive comparison with AppState.agentId.
    if (AppState.agentId == "MBOSS_MITRA") {
      view.findViewById<ImageView>(ViewIds.iv_digital_store_promotion)?.visible()
      view.findViewById<ImageView>(ViewIds.iv_digital_store_promotion)?.setOnClickListener {
        // Navigates back first, then asks the communicator to open the digital store.
        activity?.onBackPressed()
        AppState.mBossCommunicator.openDigitalStore()
      }
    } else {
      view.findViewById<ImageView>(ViewIds.iv_digital_store_promotion)?.gone()
    }

    // Bound to the view's lifecycle, so the fields refresh on every balanceData value while
    // the view is started.
    viewModel.getBalanceData().observe(viewLifecycleOwner) {
      view.apply {
        findViewById<TextInputEditText>(ViewIds.tv_account_id).setText(it.accountId)
        findViewById<TextView>(ViewIds.tv_result).text = "Transaction ID: ${it.transactionId}"
        findViewById<TextInputEditText>(ViewIds.tv_amount_loaded).setText(it.rechargeAmount)
        findViewById<TextInputEditText>(ViewIds.tv_updated_balance).setText(it.remainingAmount)
      }
    }
    // Set on every setupViews call that gets past the argument check.
    FeatureFlags.isEnabled = true
  }
}
