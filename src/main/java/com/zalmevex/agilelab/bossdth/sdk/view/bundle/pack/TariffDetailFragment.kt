/*
 * Bottom sheet showing one offer pack's description and its tariffs in a two-column grid. The
 * opener must call setOfferPack and assign tariffSelectionListener before the view is set up. The
 * view model comes from the activity scope, so every fragment of that activity that asks for it
 * gets the same instance. Picking a tariff notifies the listener, adds the tariff to the cart and
 * then dismisses the sheet.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.bundle.pack

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.resources.LayoutRes
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.packs.packsresponse.OfferPack
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.packs.packsresponse.Tariff
import com.zalmevex.agilelab.bossdth.sdk.view.BaseBottomSheetFragment
import com.zalmevex.agilelab.bossdth.sdk.view.bundle.pack.adapter.TariffChildAdapter
import com.zalmevex.agilelab.bossdth.sdk.view.home.GridSpacingItemDecoration
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.OrderAcquisitionViewModel

/**
 * The type Tariff detail fragment.
 */
class TariffDetailFragment : BaseBottomSheetFragment<OrderAcquisitionViewModel>() {

    /**
     * Kept from createView; setupView reads views through this field rather than its view
     * parameter.
     */
    private var rootView: View? = null
    /**
     * Null until setOfferPack is called, in which case the description and the tariff adapter both
     * receive null.
     */
    private var offerPack: OfferPack? = null
    override fun createViewModel(): OrderAcquisitionViewModel {
        return ViewModelProvider(requireActivity()).get(OrderAcquisitionViewModel::class.java)
    }

    fun setOfferPack(offerPack: OfferPack) {
        this.offerPack = offerPack
    }

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, which would
     * first happen on a tariff pick.
     */
    lateinit var tariffSelectionListener : TariffSelectionListener
    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        rootView = inflater.inflate(LayoutRes.mboss_fragment_tariff_detail, container, false)
        return rootView!!
    }

    override fun setupView(view: View) {
        rootView?.findViewById<TextView>(ViewIds.tv_pack_detail)?.let { it.text = offerPack?.offerDesc }
        rootView?.findViewById<RecyclerView>(ViewIds.rv_tariffs)?.let { it.layoutManager = GridLayoutManager(activity, 2) }
        rootView?.findViewById<RecyclerView>(ViewIds.rv_tariffs)?.addItemDecoration(GridSpacingItemDecoration(2, 0, false))
        rootView?.findViewById<RecyclerView>(ViewIds.rv_tariffs)?.let { it.adapter = TariffChildAdapter(offerPack?.tariffs) { t ->
            tariffSelectionListener.onTariffSelected(t)
            getViewModel()?.addTariffToCart(t)
            dismiss()
        } }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Empty, so onDestroyView adds nothing beyond the base call.
     */
    fun clearViewCache() {

    }
    interface TariffSelectionListener {
        fun onTariffSelected(tariff: Tariff)
    }
}
