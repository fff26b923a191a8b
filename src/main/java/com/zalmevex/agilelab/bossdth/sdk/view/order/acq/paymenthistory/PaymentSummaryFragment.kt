/*
 * Shows the payment-summary list from the same payment history response that
 * ChargingSummaryFragment uses, with the same layout and the same TransactionAdapter. Unlike that
 * fragment, it never starts a fetch and only observes the activity-scoped PaymentHistoryViewModel.
 * Its list therefore stays empty until another caller, such as ChargingSummaryFragment in the same
 * activity, runs fetchPaymentHistory.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.order.acq.paymenthistory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.resources.LayoutRes
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.ordersummarymodel.PaymentHistoryResponseVO
import com.zalmevex.agilelab.bossdth.sdk.view.BaseFragment

internal class PaymentSummaryFragment : BaseFragment<PaymentHistoryViewModel>() {
    companion object Factory {

        fun newInstance(bundle: Bundle): PaymentSummaryFragment =
            PaymentSummaryFragment().apply {
                arguments = bundle
            }
    }

    /**
     * Only a key equal to PAYMENT_SUMMARY, ignoring case, is used. A matching key whose value is
     * null still installs an adapter, which then reports zero rows.
     */
    private fun showPaymentSummary(paymentHistoryResponseVO: PaymentHistoryResponseVO?) {
        paymentHistoryResponseVO?.customerTransactions?.let { customerTransaction ->
            customerTransaction.keys.forEach { key ->
                if (key.equals(
                        "PAYMENT_SUMMARY",
                        ignoreCase = true
                    )
                ) {
                    val adapter = TransactionAdapter(customerTransaction[key])
                    view?.findViewById<RecyclerView>(ViewIds.rv)!!.layoutManager =
                        LinearLayoutManager(context)
                    view?.findViewById<RecyclerView>(ViewIds.rv)!!.adapter = adapter
                }
            }
        }
    }

    override fun createViewModel(): PaymentHistoryViewModel {
        return ViewModelProvider(requireActivity()).get(PaymentHistoryViewModel::class.java)
    }

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        return inflater.inflate(LayoutRes.mboss_fragment_balance_summary_child, container, false)
    }

    override fun setupViews(view: View) {
        // LiveData replays its latest value to a new observer, so a fetch that finished before
        // this fragment was set up is still shown.
        viewModel.getPaymentHistory().observe(this){
            showPaymentSummary(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
