/*
 * Shows segmented offers under an optional cashback header and turns the user's choice into an
 * order. The activity-scoped OrderAcquisitionViewModel supplies SegmentedOfferData through
 * fetchSegmentedOffer, and each emission rebinds the header and builds a fresh
 * SegmentedOfferAdapter. Picking an offer, or continuing with normal selection, starts
 * OrderActivity as a new customer and pops the back stack. The info icon instead stores a Tariff
 * and calls packsRouter.onStop. Both of these paths write viewModel.selectedTariff.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.segmentedoffer

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.di.ServiceLocator
import com.zalmevex.agilelab.bossdth.navigation.LifecycleCallbacks
import com.zalmevex.agilelab.bossdth.resources.LayoutRes
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.packs.packsresponse.Tariff
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.segmentedoffer.SegmentedOfferData
import com.zalmevex.agilelab.bossdth.sdk.view.BaseFragment
import com.zalmevex.agilelab.bossdth.sdk.view.hide
import com.zalmevex.agilelab.bossdth.sdk.view.show
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.OrderAcquisitionViewModel
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.OrderActivity
import com.google.android.material.button.MaterialButton

class SegmentedOfferFragment : BaseFragment<OrderAcquisitionViewModel>() {

    companion object {
        fun newInstance(bundle: Bundle) = SegmentedOfferFragment().apply {
            arguments = bundle
        }
    }

    /**
     * This is set in createViewModel, and because it is lateinit it must be assigned before an
     * info tap reaches packsRouter.onStop.
     */
    lateinit var packsRouter: LifecycleCallbacks

    override fun createViewModel(): OrderAcquisitionViewModel {
        packsRouter = ServiceLocator.createNavigationPresenter(activity as AppCompatActivity)
        // The ViewModel is scoped to the activity, so selectedTariff and the offer data are shared
        // with other fragments hosted by the same activity.
        return ViewModelProvider(requireActivity())
            .get(OrderAcquisitionViewModel::class.java)
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View =
        inflater.inflate(LayoutRes.mboss_fragment_segmented_offer_flow, container, false)

    override fun setupViews(view: View) {
        // Every emission rebinds the header and replaces the list's adapter with a new one built
        // from the latest data.
        viewModel.fetchSegmentedOffer().observe(this, Observer {
            bindCashbackAndOffers(view, it)
        })

        this.view?.findViewById<MaterialButton>(ViewIds.continue_with_normal_selection)
            ?.setOnClickListener {
                openNewCustomerOrder()
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun bindCashbackAndOffers(rootView: View, data: SegmentedOfferData?) {

        // A title that is null or only whitespace, such as "  ", which trims to empty, hides the
        // whole title layout and not only the amount text.
        if (data?.cashbackTitle != null && data.cashbackTitle!!.trim().isNotEmpty()) {
            view?.findViewById<RelativeLayout>(ViewIds.lyt_title)?.show()
            view?.findViewById<TextView>(ViewIds.tv_cashback_amount)?.let {
                it.text = data.cashbackTitle
            }
        } else {
            view?.findViewById<RelativeLayout>(ViewIds.lyt_title)?.hide()
        }

        // The description and sub-description follow the same blank check, but each one hides only
        // its own TextView.
        if (data?.cashbackDescription != null && data.cashbackDescription!!.trim().isNotEmpty()) {
            view?.findViewById<TextView>(ViewIds.tv_cashback_description)?.let {
                it.show()
                it.text = data.cashbackDescription
            }
        } else {
            view?.findViewById<TextView>(ViewIds.tv_cashback_description)?.hide()
        }


        if(data?.cashbackSubDescription != null && data.cashbackSubDescription!!.trim().isNotEmpty()) {
            view?.findViewById<TextView>(ViewIds.tv_cashback_sub_description)?.let {
                it.show()
                it.text = data.cashbackSubDescription
            }
        } else {
            view?.findViewById<TextView>(ViewIds.tv_cashback_sub_description)?.hide()
        }

        // The first lambda is onViewInfoClick: it copies the offer into a new Tariff with stbType
        // in dbr, stores it on the ViewModel and calls packsRouter.onStop without starting an
        // order. If data is null the list is null and there are zero rows.
        val adapter = SegmentedOfferAdapter(data?.segmentedOffers, {
            val tariff = Tariff()
            tariff.offerID = it.offerId
            tariff.tarrifID = it.tariffId
            tariff.description = it.tariffDesc
            tariff.validity = it.validity
            tariff.priceWithTax = it.priceWithTax?.toFloat()
            tariff.offerType = it.offerType
            tariff.dbr = it.stbType
            viewModel.selectedTariff = tariff
            packsRouter.onStop()
        }, {
            val tariff = Tariff()
            tariff.offerID = it.offerId
            tariff.tarrifID = it.tariffId
            tariff.description = it.tariffDesc
            tariff.validity = it.validity
            tariff.priceWithTax = it.priceWithTax?.toFloat()
            tariff.offerType = it.offerType
            tariff.offerCategory = it.stbType

            viewModel.selectedTariff = tariff

            startOrderWithTariff(tariff)
        })
        rootView.findViewById<RecyclerView>(ViewIds.rv_segmented_offer)?.let {
            it.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        }
        rootView.findViewById<RecyclerView>(ViewIds.rv_segmented_offer)?.let {
            it.adapter = adapter
        }
    }

    private fun openNewCustomerOrder() {
        // This is cleared first so that a tariff picked earlier on this screen is not carried into
        // an order for a normal selection.
        viewModel.selectedTariff = null
        startActivity(Intent(activity!!, OrderActivity::class.java).apply {
            putExtra("isNewCustomer", true)
            putExtra("isEligibleForSegmentedOfferFlow", true)
        })
        activity?.supportFragmentManager?.popBackStack()
    }

    private fun startOrderWithTariff(tariff: Tariff?) {
        startActivity(Intent(activity!!, OrderActivity::class.java).apply {
            putExtra("isNewCustomer", true)
            putExtra("isFromSegmentedFlow", true)
            // The Tariff is also passed as an extra because the new OrderActivity instance gets
            // its own activity-scoped ViewModel store, not this one.
            putExtra("selectedSegmentedTariff", tariff)
            putExtra("isEligibleForSegmentedOfferFlow", true)
        })
        activity?.supportFragmentManager?.popBackStack()
    }
}
