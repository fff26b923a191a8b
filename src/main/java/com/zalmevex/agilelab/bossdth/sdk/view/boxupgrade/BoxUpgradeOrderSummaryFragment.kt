/*
 * Shows a set-top-box upgrade order summary and submits the upgrade. setupViews reads the summary
 * and chosen box from the arguments, wires the proceed button and binds the price rows,
 * accumulating totalAmount along the way. Pressing proceed fetches the account from the
 * activity-scoped OrderAcquisitionViewModel, then submits the box type with totalAmount. The
 * response leads to the success screen, a low-balance dialog offering a recharge, or an error
 * alert. homeRouter is created in createViewModel and is used only by that recharge dialog.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.boxupgrade

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.zalmevex.agilelab.bossdth.di.ServiceLocator
import com.zalmevex.agilelab.bossdth.resources.LayoutRes
import com.zalmevex.agilelab.bossdth.resources.StringResources
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.sdk.domain.AppFeature
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount.CustomerAccountSi
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.stb.BoxUpgradeOrderSummary
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.stb.BoxUpgradeSubmitResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.stb.StbDetail
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.NavigationStackAction
import com.zalmevex.agilelab.bossdth.sdk.view.BaseFragment
import com.zalmevex.agilelab.bossdth.sdk.view.ViewUtils
import com.zalmevex.agilelab.bossdth.sdk.view.home.HomeRouter
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.OrderAcquisitionViewModel
import com.google.android.material.button.MaterialButton

class BoxUpgradeOrderSummaryFragment : BaseFragment<OrderAcquisitionViewModel>(),
    View.OnClickListener {

    /**
     * Filled from the "box_upgrade_order_summary" argument; while null, bindOrderSummary shows
     * nothing.
     */
    private var boxUpgradeOrderSummary: BoxUpgradeOrderSummary? = null
    private var stbDetail: StbDetail? = null
    /**
     * Sum of one charge (upfront NRC or DBR) and the box price, without the visit fee; this is the
     * amount sent on submission.
     */
    private var totalAmount: Double = 0.0
    /**
     * totalAmount plus the visit fee; it is only displayed as the total price and never submitted.
     */
    private var grandTotal: Double = 0.0
    /**
     * Assigned in createViewModel, so it is ready before any dialog callback uses it.
     */
    private lateinit var homeRouter: HomeRouter

    companion object {

        /**
         * A null bundle is allowed; readArguments then leaves both fields null, and no price rows
         * get bound.
         */
        fun newInstance(bundle: Bundle?): BoxUpgradeOrderSummaryFragment {
            val orderSummaryFragment = BoxUpgradeOrderSummaryFragment()
            orderSummaryFragment.arguments = bundle
            return orderSummaryFragment
        }
    }

    private fun readArguments() {
        val args = arguments
        if (args != null) {
            // A missing key leaves the matching field null rather than failing.
            if (args.containsKey("box_upgrade_order_summary")) {
                boxUpgradeOrderSummary =
                    args.getSerializable("box_upgrade_order_summary") as BoxUpgradeOrderSummary
            }

            if (args.containsKey("selected_stb_type")) {
                stbDetail =
                    args.getSerializable("selected_stb_type") as StbDetail
            }
        }
    }

    private fun setupListeners(){
        requireView().findViewById<MaterialButton>(ViewIds.b_proceed)?.setOnClickListener(this)
    }

    override fun createViewModel(): OrderAcquisitionViewModel {
        // Built from the hosting activity, which must be an AppCompatActivity or this cast throws.
        homeRouter = ServiceLocator
            .createRechargeView(activity as AppCompatActivity)
        // Scoped to the activity, so this ViewModel instance is shared with other fragments hosted
        // by the same activity.
        return ViewModelProvider(requireActivity())[OrderAcquisitionViewModel::class.java]
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(
            LayoutRes.mboss_box_upgrade_order_summary_fragment,
            container, false
        )
    }

    override fun setupViews(view: View) {
        // Arguments must be read before bindOrderSummary, which needs both fields to be non-null.
        readArguments()
        setupListeners()
        bindOrderSummary()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            ViewIds.b_proceed -> {
                // Submission starts from the account observer, so it waits for the account result;
                // the account is not passed on to the ViewModel.
                viewModel.fetchAccountSi().observe(this) {
                    submitBoxUpgrade(it)
                }
            }
        }
    }

    private fun submitBoxUpgrade(account: CustomerAccountSi) {
        // The box type comes from the selected STB and the amount is totalAmount, which excludes
        // the visit fee.
        viewModel.submitBoxUpgrade(stbDetail?.stbType!!, totalAmount).observe(this) {
            handleSubmitResponse(it!!)
        }
    }

    private fun handleSubmitResponse(response: BoxUpgradeSubmitResponse) {
        // An order id means success, and it becomes the result text on the SUCCESS screen.
        if (response.orderId != null) {
            val bundle = Bundle().apply {
                putString("key_text_title", "Xstream Upgrade")
                putString(
                    "key_text_message",
                    "Your request has been captured."
                )
                putString("key_text_result", response.orderId)
            }
            appRouter.navigateFragment(
                AppFeature.SUCCESS,
                bundle,
                NavigationStackAction.ADD_TO_ORIGIN
            )
        } else if (response.orderId == null && response.rechargeAmount != null) {
            showLowBalanceDialog(
                response.rechargeAmount!!,
                response.isCustomerBalanceCheckApiFailed!!
            )
        } else {
            showOrderIdError()
        }
    }

    private fun showOrderIdError() {
        dialogUtils.showAlertFull(
            "Error", "Order id could not be found for this Upgrade.",
            "Ok", null, "Cancel", null
        )
    }

    private fun bindOrderSummary() {
        // displays views based on pricing information and build up total
        val orderSummary = boxUpgradeOrderSummary
        // Both the box and the summary are required; if either is missing, every row keeps its
        // layout defaults.
        if (stbDetail != null && orderSummary != null) {
            requireView().findViewById<TextView>(ViewIds.stb_type)?.text = stbDetail?.stbType

            // Only one of the two charges counts, and upfront NRC wins when positive. For example,
            // upfrontNrc 0 and dbr 300 adds 300 under the "Dbr charges" label, while 0 or null for
            // both hides the whole row.
            if (orderSummary.upfrontNrc != null && orderSummary.upfrontNrc!! > 0) {
                totalAmount += orderSummary.upfrontNrc!!
                requireView().findViewById<TextView>(ViewIds.upfront_dbr)?.text = "Upfront nrc charges: "
                requireView().findViewById<TextView>(ViewIds.upfron_dbr_value)?.apply {
                    text =
                        String.format(
                            this@BoxUpgradeOrderSummaryFragment.context?.resources?.getString(StringResources.amount_with_rupee_symbol)!!,
                            orderSummary.upfrontNrc.toString()
                        )
                }
            } else if (orderSummary.dbr != null && orderSummary.dbr!! > 0) {
                totalAmount += orderSummary.dbr!!
                requireView().findViewById<TextView>(ViewIds.upfront_dbr)?.text = "Dbr charges: "
                requireView().findViewById<TextView>(ViewIds.upfron_dbr_value)?.apply {
                    text = String.format(
                        this@BoxUpgradeOrderSummaryFragment.context?.resources?.getString(StringResources.amount_with_rupee_symbol)!!,
                        orderSummary.dbr.toString()
                    )
                }
            } else {
                ViewUtils.hide(requireView().findViewById<RelativeLayout>(ViewIds.lyt_upfron_dbr))
            }

            // A null box price hides its row and adds nothing to totalAmount.
            if (orderSummary.boxPrice != null) {
                totalAmount += orderSummary.boxPrice!!
                requireView().findViewById<TextView>(ViewIds.tv_box_price)?.apply {
                    text = String.format(
                        this@BoxUpgradeOrderSummaryFragment.context?.resources?.getString(StringResources.amount_with_rupee_symbol)!!,
                        orderSummary.boxPrice
                    )
                }
            } else requireView().findViewById<TextView>(ViewIds.tv_box_price)?.apply {
                ViewUtils.hide(requireView().findViewById(ViewIds.tv_box_price))
            }

            // Example: upfront 500 plus box 1500 gives totalAmount 2000; a visit fee of 200 makes
            // grandTotal 2200.
            grandTotal = totalAmount
            if (orderSummary.visitFee != null) {
                grandTotal += orderSummary.visitFee!!
                requireView().findViewById<TextView>(ViewIds.tv_visit_price).apply {
                    text = String.format(
                        this@BoxUpgradeOrderSummaryFragment.context?.resources?.getString(StringResources.amount_with_rupee_symbol)!!,
                        orderSummary.visitFee
                    )
                }
            } else {
                ViewUtils.hide(requireView().findViewById(ViewIds.tv_visit_price))
            }

            // The displayed total is grandTotal, so it can differ from the submitted totalAmount
            // by the visit fee.
            requireView().findViewById<TextView>(ViewIds.tv_total_price)?.apply {
                text = String.format(this@BoxUpgradeOrderSummaryFragment.context?.resources?.getString(StringResources.amount_with_rupee_symbol)!!,
                    grandTotal.toString())
            }
        }
    }

    /**
     * The dialog message quotes the shortfall, and its Recharge button passes the same amount on
     * to homeRouter.
     */
    private fun showLowBalanceDialog(rechargeAmount: String, isApiFailed: Boolean) {
        dialogUtils.showAlertWithButton(
            "Low balance",
            "Customer Account balance is ₹${rechargeAmount} less than required!\n\nPlease recharge first.",
            "Recharge"
        ) { _, _ ->
            homeRouter.openOrderHistory(rechargeAmount)
            // When the balance check itself failed, the activity is closed after the order history
            // is opened.
            if(isApiFailed){
                activity?.finish()
            }
        }
    }
}
