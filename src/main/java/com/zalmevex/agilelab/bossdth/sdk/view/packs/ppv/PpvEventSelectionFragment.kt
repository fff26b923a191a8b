/*
 * Lists the PPV events chosen in the current draft, shows their total price and lets the user
 * remove events one by one. Events flagged isFromSource are left out of the list and the total. A
 * separate confirm path, observeEvents, checks that at least one event is selected and asks for an
 * MPIN in a bottom sheet. It then fetches the LAPU balance with that MPIN and navigates to the
 * transaction detail feature. That navigation passes a bundle whose keys match the ones
 * PpvSuccessFragment reads.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.packs.ppv

import android.os.Bundle
import android.view.View
import android.widget.ExpandableListView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.sdk.domain.AppFeature
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.lapu.LapuBalanceResponseVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.ppv.Events
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.NavigationStackAction
import com.zalmevex.agilelab.bossdth.sdk.domain.usecase.SiDraftManager
import com.zalmevex.agilelab.bossdth.sdk.view.setVisible
import com.zalmevex.agilelab.bossdth.sdk.view.showLoading
import com.zalmevex.agilelab.bossdth.sdk.view.showProgressBar
import com.zalmevex.agilelab.bossdth.sdk.view.mpin.OtpBottomSheetFragment
import com.zalmevex.agilelab.bossdth.sdk.view.mpin.OtpListener
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.OrderAcquisitionViewModel
import com.zalmevex.agilelab.bossdth.sdk.view.tariff.adapter2.RemovableTariffAdapter

class PpvEventSelectionFragment : PackSelectionBaseFragment() {

    override fun setupViews(view: View) {
        super.setupViews(view)
        view.findViewById<RecyclerView>(ViewIds.rv_packs).setVisible(true)
        view.findViewById<ExpandableListView>(ViewIds.exp_packs).setVisible(false)
        view.findViewById<ConstraintLayout>(ViewIds.l_loading).showLoading()
        view.findViewById<ProgressBar>(ViewIds.pb).showProgressBar()
        // The loading layout is shown and then hidden at once, so no placeholder appears until the
        // observer below decides on emptiness.
        view.findViewById<ConstraintLayout>(ViewIds.l_loading).setVisible(false)
        view.findViewById<TextView>(ViewIds.tv_loading_status).setVisible(false)

        viewModel.fetchCurrentSi().observe(this) { container ->
            val selected = container!!.selectedPPVBundles
            selected?.let { items ->
                val filteredItems: ArrayList<Events> = ArrayList()
                for (events: Events in items) {
                    // Events that come from the source are skipped. For example, with two selected
                    // events where one has isFromSource set, only the other is listed and counted.
                    if(!events.isFromSource) filteredItems.add(events)
                }

                val isEmpty = filteredItems.isEmpty()
                view.findViewById<ConstraintLayout>(ViewIds.l_loading).setVisible(isEmpty)
                view.findViewById<TextView>(ViewIds.tv_loading_status).setVisible(isEmpty)
                if(!isEmpty) {
                    view.findViewById<TextView>(ViewIds.tv_total_price_amount).setVisible(true)
                    var totalPrice = 0.0
                    // The total is the plain sum of the remaining prices as doubles. Prices 49 and
                    // 99 give 148.0, shown as "₹ 148.0".
                    for(event:Events in filteredItems) totalPrice += event.price.toDouble()
                    view.findViewById<TextView>(ViewIds.tv_total_price_amount).text = "Total Recharge Required: ₹ ${totalPrice}"
                }
                // The adapter is declared before it is built so that its own removal callback can
                // refer back to it.
                var adapter: RemovableTariffAdapter? = null
                adapter = RemovableTariffAdapter(false, { tariffVO ->
                    viewModel.toggleEvent(tariffVO, false).observe(this) {
                        adapter?.removeTariff(tariffVO)
                        // A null adapter is treated as an empty list, which shows the placeholder.
                        view.findViewById<TextView>(ViewIds.tv_broadcaster_bundle_placeholder).setVisible(adapter?.getTariffs()?.isEmpty()?:true)
                        view.findViewById<TextView>(ViewIds.tv_total_price_amount).text = "Total Recharge Required: ₹ ${adapter?.getTariffs()?.sumOf{ it.price.toDouble() }}"
                    }
                }) {
                    // The second callback, passed as a trailing lambda, is routed to the router's
                    // retry action.
                    packsRouter.onRetry()
                }

                view.findViewById<RecyclerView>(ViewIds.rv_packs).layoutManager =
                    GridLayoutManager(activity, 2)
                view.findViewById<RecyclerView>(ViewIds.rv_packs).adapter = adapter

                adapter?.let {
                    // The list is handed over after the adapter is attached to the grid.
                    it.setTariffs(filteredItems)
                }
            }
        }
    }

    /**
     * Every fetchCurrentSi emission runs the confirm flow, and each call adds another observer,
     * so the MPIN sheet can open more than once.
     */
    fun observeEvents() {
        viewModel.fetchCurrentSi().observe(this) { container ->
            onConfirmEvents(container!!)
        }
    }

    private fun onConfirmEvents(container: SiDraftManager.SiContainer) {
        val events = container.selectedPPVBundles
        // This check uses every selected event, including those flagged isFromSource that the
        // displayed list omits.
        if (events.isNullOrEmpty()) {
            Toast.makeText(context,"Please select at least one event.", Toast.LENGTH_SHORT).show()
            return
        }

        showMpinVerify (
            otpListener = object : OtpListener {
                override fun onOtpFailed(failureMessage: String?) {
                    dialogUtils.showAlert("MPIN Error", failureMessage)
                }

                override fun onOtpReceived(mpin: String?) {
                    // The MPIN from the sheet is passed as text to the balance request. The
                    // success path runs for each emission of that request.
                    viewModel.fetchLapuBalance(mpin = mpin.toString()).observe(viewLifecycleOwner) {
                        onMpinVerified(it!!)
                    }
                }
            }
        )
    }

    private fun showMpinVerify(
        otpListener: OtpListener
    ) {
        // The sheet is shown only when newInstance returns non-null. It is tagged with the MPIN
        // feature id in the activity's fragment manager.
        OtpBottomSheetFragment.newInstance(null)?.let {
            it.setListener(otpListener)
            it.show(activity!!.supportFragmentManager, AppFeature.MPIN_VERIFY.featureId)
        }
    }

    private fun onMpinVerified(it: LapuBalanceResponseVO) {
        navigateToSuccess(it)
    }

    private fun navigateToSuccess(lapuBalanceResponse: LapuBalanceResponseVO) {
        val bundle = Bundle()
        bundle.putString("key_text_title", "Thanks")
        bundle.putString("key_text_message", "Order request has been captured successfully")
        // The balance response is passed as a Serializable under key_text_result, and the
        // receiving screen casts it back to LapuBalanceResponseVO.
        bundle.putSerializable("key_text_result", lapuBalanceResponse)
        // ADD_TO_ORIGIN is the stack action used for this navigation.
        appRouter.navigateFragment(
            AppFeature.PPV_EVENT_TRANSACTION_DETAIL,
            bundle,
            NavigationStackAction.ADD_TO_ORIGIN
        )
    }
}
