/*
 * Shows the charging-summary list of a payment history response in a RecyclerView. When its views
 * are set up, it asks the activity-scoped PaymentHistoryViewModel to fetch the history and then
 * observes that ViewModel's LiveData. Each response it receives is searched for the charging
 * summary entry, and that entry's transactions go to a new TransactionAdapter.
 * PaymentSummaryFragment shares the same ViewModel instance, so this fetch also fills that
 * fragment's list.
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

internal class ChargingSummaryFragment : BaseFragment<PaymentHistoryViewModel>() {
    companion object Factory {

        fun newInstance(bundle: Bundle): ChargingSummaryFragment =
            ChargingSummaryFragment().apply {
                arguments = bundle
            }
    }
    /**
     * Keys are matched ignoring case, so "charging_summary" also matches. If several keys match,
     * each one replaces the adapter, and the last one in the map's iteration order is shown. A
     * null response or a null map leaves the list as it was.
     */
    private fun showChargingSummary(paymentHistoryResponseVO: PaymentHistoryResponseVO?) {
        paymentHistoryResponseVO?.customerTransactions?.let { customerTransaction ->
            customerTransaction.keys.forEach { key ->
                if (key.equals(
                        "CHARGING_SUMMARY",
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
        // Scoping the ViewModel to the activity instead of the fragment lets sibling fragments
        // observe one shared fetch result.
        return ViewModelProvider(requireActivity()).get(PaymentHistoryViewModel::class.java)
    }

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        return inflater.inflate(LayoutRes.mboss_fragment_balance_summary_child, container, false)
    }

    override fun setupViews(view: View) {
        viewModel.fetchPaymentHistory()
        viewModel.getPaymentHistory().observe(this){
            showChargingSummary(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
