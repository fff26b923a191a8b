/*
 * Shows a new order's summary and places the order only after MPIN entry. setupViews first reads
 * the multi-order flag from the arguments. The proceed button then fetches an MPIN verify fragment
 * from appRouter and attaches a listener to it. A received MPIN goes, with the view model's MDU
 * and enable flags, to provisionNewOrder, whose result is shown as success. The summary loads from
 * customerAndSummaryZip and is drawn with the flag read earlier, and a failure shows the error
 * state.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.order.acq.confirm

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import com.zalmevex.agilelab.bossdth.R
import com.zalmevex.agilelab.bossdth.network.subscribeAsync
import com.zalmevex.agilelab.bossdth.sdk.domain.AppFeature
import com.zalmevex.agilelab.bossdth.sdk.view.mpin.MPINVerifyFragment
import com.zalmevex.agilelab.bossdth.sdk.view.mpin.OtpListener
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.OrderAcquisitionViewModel

internal class MpinOrderSummaryFragment : OrderSummaryFragment() {

    /**
     * Stays false unless the arguments are present and hold isFromMultiOrderJourney set to true.
     */
    private var fromMultiOrderJourney: Boolean = false

    override fun setupViews(view: View) {
        super.setupViews(view)
        if (arguments != null) {
            fromMultiOrderJourney =
                arguments?.getBoolean("isFromMultiOrderJourney", false)!!
        }

        view.findViewById<AppCompatButton>(R.id.b_proceed).setOnClickListener {
            // The order is only provisioned once the MPIN has been verified
            (appRouter.mpinFragment(AppFeature.MPIN_VERIFY, null) as MPINVerifyFragment).setListener(
                object : OtpListener {
                    // This callback carries a failure message and only shows an error dialog.
                    override fun onOtpFailed(failureMessage: String) {
                        dialogUtils.showAlert(
                            "MPIN Error",
                            failureMessage
                        )
                    }

                    // Unlike the change-order fragments, every provisioning result here goes
                    // straight to showOrderSuccess, with no low-balance branch.
                    override fun onOtpReceived(mPin: String) {
                        viewModel
                            .provisionNewOrder(
                                mPin,
                                viewModel.isMduFlag,
                                viewModel.isEnableFlag
                            )
                            .observe(viewLifecycleOwner) { showOrderSuccess(it) }
                    }


                }
            )
        }
        viewModel.customerAndSummaryZip().subscribeAsync(
            createObserver(
                {
                    showOrderSummary(
                        fromMultiOrderJourney,
                        it,
                        view
                    )
                },
                { showErrorState(view, it) }
            )
        )
    }

    override fun clearViews() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }
}
