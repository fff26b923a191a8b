/*
 * Screen that looks up a balance for the number typed into a PIN-style field, using the
 * activity-scoped LapuViewModel. setupViews hides the balance line first. Pressing submit swaps
 * the submit icon for an OK button and starts observing the lookup, and OK leaves the screen
 * through back navigation.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.status

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.zalmevex.agilelab.bossdth.network.CommonUtils
import com.zalmevex.agilelab.bossdth.resources.LayoutRes
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.sdk.view.BaseFragment
import com.zalmevex.agilelab.bossdth.sdk.view._custom.PinEntryEditTextView
import com.zalmevex.agilelab.bossdth.sdk.view.lapu.LapuViewModel

/**
 * CheckBalanceFragment class for the check balance screen
 * Here the user enter MSISDN number
 * on submitting, the keyboard is hidden and the submit button is replaced by the OK button
 */

internal class CheckBalanceFragment : BaseFragment<LapuViewModel>() {

  companion object {
    fun newInstance(bundle: Bundle?): CheckBalanceFragment {
      val lapuMainFragment = CheckBalanceFragment()
      lapuMainFragment.arguments = bundle
      return lapuMainFragment
    }
  }

  override fun createViewModel(): LapuViewModel {
    // Scoped to the activity, so fragments it hosts share one LapuViewModel instance.
    return ViewModelProvider(requireActivity())[LapuViewModel::class.java]
  }

  override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
    val view = inflater.inflate(LayoutRes.mboss_fragment_check_balance, container, false)
    return view
  }

  override fun setupViews(view: View) {

    // Submit is hidden after its first click, so one lookup is observed per view.
    this.view?.findViewById<ImageView>(ViewIds.bt_submit)?.setOnClickListener {

      CommonUtils.hideKeyboard(activity, this.view?.findViewById<PinEntryEditTextView>(ViewIds.et_otp))

      this.view?.findViewById<ImageView>(ViewIds.bt_submit)?.visibility = View.GONE

      this.view?.findViewById<Button>(ViewIds.bt_Ok)?.visibility = View.VISIBLE

      // Text is trimmed, and an empty field is still passed to fetchBalanceStatus.
      val msisdn1 = this.view?.findViewById<PinEntryEditTextView>(ViewIds.et_otp)?.text.toString().trim()
      viewModel.fetchBalanceStatus(msisdn1).observe(viewLifecycleOwner) {
        // Null or empty results leave the balance hidden; any other value is shown with a rupee
        // prefix.
        if (!it.isNullOrEmpty()) this.view?.findViewById<TextView>(ViewIds.tv_balance)?.apply {
          text = "₹ $it"
          visibility = View.VISIBLE
        }
      }
    }

    this.view?.findViewById<Button>(ViewIds.bt_Ok)?.setOnClickListener {
      activity?.onBackPressed()
    }

    // Starts hidden until the first non-empty balance arrives.
    this.view?.findViewById<TextView>(ViewIds.tv_balance)?.visibility = View.GONE
  }
}
