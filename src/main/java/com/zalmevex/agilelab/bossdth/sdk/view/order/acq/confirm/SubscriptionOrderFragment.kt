/*
 * Shows a subscription order's summary and, once otpLiveData reports true, provisions the change
 * order and shows either a low-balance dialog or success. The proceed button opens the leaflet
 * flow. The summary uses the same AvPin customer-order zip as AddOnOrderFragment, with failures
 * sent to showErrorState.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.order.acq.confirm

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import com.zalmevex.agilelab.bossdth.R
import com.zalmevex.agilelab.bossdth.network.subscribeAsync
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.OrderAcquisitionViewModel

internal class SubscriptionOrderFragment : OrderSummaryFragment() {

    override fun setupViews(view: View) {
        super.setupViews(view)
        viewModel.otpLiveData.observe(viewLifecycleOwner) { balanceSufficient ->
            if (balanceSufficient == true) {
                viewModel.provisionChangeOrder().observe(viewLifecycleOwner) { orderResponse ->
                    if (orderResponse.orderId == null && orderResponse.rechargeAmount != null) {
                        showLowBalanceDialog(
                            orderResponse.rechargeAmount!!,
                            orderResponse.isCustomerBalanceCheckApiFailed
                        )
                    } else {
                        showOrderSuccess(orderResponse)
                    }
                }
            }
        }
        view.findViewById<AppCompatButton>(R.id.b_proceed)
            .setOnClickListener {
                homeRouter.openLeafletFlow()
            }
        viewModel.buildCustomerOrderZipWithAvPin().subscribeAsync(
            createObserver(
                { showOrderSummary(true, it, view) },
                { showErrorState(view, it) }
            )
        )
    }

    override fun clearViews() {}

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }
}
