/*
 * Result screen for a PPV order, driven entirely by its argument bundle. The bundle supplies the
 * button text, title, message and a serialized LapuBalanceResponseVO. When the response is
 * present, the screen prints the transaction receipt and asks the activity-scoped view model for
 * an order summary using the transaction values. The order id and summary events are then shown in
 * a two-column grid. FeatureFlags.isEnabled is set to true only on the path where arguments exist.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.packs.ppv

import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.resources.LayoutRes
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.lapu.LapuBalanceResponseVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.ppv.Events
import com.zalmevex.agilelab.bossdth.sdk.view.BaseFragment
import com.zalmevex.agilelab.bossdth.sdk.view.FeatureFlags
import com.zalmevex.agilelab.bossdth.sdk.view.setVisible
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.OrderAcquisitionViewModel
import com.zalmevex.agilelab.bossdth.sdk.view.tariff.adapter2.PackCarouselAdapter

class PpvSuccessFragment : BaseFragment< OrderAcquisitionViewModel>() {

    companion object {

        fun newInstance(bundle: Bundle?): PpvSuccessFragment {
            val fragment = PpvSuccessFragment()
            fragment.arguments = bundle
            return fragment
        }
    }



    override fun createViewModel(): OrderAcquisitionViewModel {
        // The view model is scoped to the activity, so this screen shares one
        // OrderAcquisitionViewModel with the other fragments of the same activity.
        return ViewModelProvider(requireActivity()).get(OrderAcquisitionViewModel::class.java)
    }

    override fun createView(
        layoutInflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        return layoutInflater.inflate(
            LayoutRes.mboss_fragment_success_ppv, container, false
        )
    }

    override fun setupViews(view: View) {
        // The OK handler is attached before the arguments check, so the button still closes the
        // screen when no bundle was given.
        requireView().findViewById<Button?>(ViewIds.b_ok)?.setOnClickListener {
            activity?.onBackPressed()
        }

        // Without arguments, the rest of the setup is skipped, including setting
        // FeatureFlags.isEnabled.
        val bundle = arguments ?: return

        val okButtonText = bundle.getString("key_text_button")
        requireView().findViewById<Button>(ViewIds.b_ok).text =
            if (TextUtils.isEmpty(okButtonText)) "OK" else okButtonText

        val titleText = bundle.getString("key_text_title")
        if (!TextUtils.isEmpty(titleText)) {
            requireView().findViewById<TextView?>(ViewIds.tv_title)?.text = titleText
        } else {
            // An empty or missing title hides the view instead of leaving a blank line; the
            // message is handled the same way below.
            requireView().findViewById<TextView?>(ViewIds.tv_title)?.visibility = View.GONE
        }

        val messageText = bundle.getString("key_text_message")
        if (!TextUtils.isEmpty(messageText)) {
            requireView().findViewById<TextView?>(ViewIds.tv_message)?.text = messageText
        } else {
            requireView().findViewById<TextView?>(ViewIds.tv_message)?.visibility = View.GONE
        }

        val result =
            bundle.getSerializable("key_text_result")
        if (result != null) {
            val lapuBalanceResponse = result as LapuBalanceResponseVO

            requireView().findViewById<TextView>(ViewIds.tv_result).setVisible(true)
            requireView().findViewById<TextView>(ViewIds.tv_result).text =
                "Transaction Id: ${lapuBalanceResponse.transactionId}" +
                        "\nCustomer Account Id: ${lapuBalanceResponse.accountId}" +
                        "\nTotal Amount: ₹ ${lapuBalanceResponse.rechargeAmount}" +
                        "\nUpdated LAPU Balance: ₹ ${lapuBalanceResponse.remainingAmount}"

            // The remaining LAPU balance is sent as the reference argument of the summary request.
            viewModel.fetchPpvOrderSummary(
                transactionId = lapuBalanceResponse.transactionId,
                totalAmount = lapuBalanceResponse.rechargeAmount,
                reference = lapuBalanceResponse.remainingAmount
            ).observe(viewLifecycleOwner) { response ->
                requireView().findViewById<TextView>(ViewIds.tv_result_booked_summary).setVisible(true)
                // The order id is prefixed with "Order Id:" and no separating space.
                requireView().findViewById<TextView>(ViewIds.tv_result_booked_summary).text = "Order Id:" + response!!.orderId
                showSummaryItems(view, response.orderSummaryItems)
            }
        }

        FeatureFlags.isEnabled = true
    }

    private fun showSummaryItems(
        view: View,
        items: List<Events>?
    ) {
        // A null or empty summary list hides the grid instead of binding an empty adapter.
        if(items.isNullOrEmpty()) view.findViewById<RecyclerView>(ViewIds.rv_packs).setVisible(false)
        else {
            val displayMetrics = DisplayMetrics()
            // If the activity is gone, the metrics keep their constructed values and are still
            // passed to the adapter.
            activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)

            val adapter = PackCarouselAdapter(displayMetrics, items)

            view.findViewById<RecyclerView>(ViewIds.rv_packs).layoutManager =
                GridLayoutManager(activity, 2)
            view.findViewById<RecyclerView>(ViewIds.rv_packs).adapter = adapter
        }

    }
}
