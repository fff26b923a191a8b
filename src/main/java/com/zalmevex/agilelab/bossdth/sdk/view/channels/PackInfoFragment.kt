/*
 * Shows tariff details read-only in a list, driven by two flags fixed at construction. The flags
 * are stored in the fragment's arguments and read back through getters. setupViews uses them to
 * observe the selected-tariff LiveData, the selected-offer-pack LiveData, or both, on the
 * activity-shared OrderAcquisitionViewModel. Each emission sets the title and caption and replaces
 * the list's adapter with a new TariffAdapter. When both flags are set, the two observers write
 * the same views and the later emission wins.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.channels

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.resources.LayoutRes
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.sdk.view.BaseFragment
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.OrderAcquisitionViewModel
import timber.log.Timber

@Suppress("unused")
class PackInfoFragment constructor(
    showTariffs: Boolean,
    showPacks: Boolean
) : BaseFragment<OrderAcquisitionViewModel>() {

    // The flags are kept in the arguments, which the framework restores with the fragment.
    init {
        arguments = Bundle().apply { putBoolean("showTariffs", showTariffs); putBoolean("showPacks", showPacks) }
    }

    /**
     * Read from the arguments on every access rather than cached, so the getters return the values
     * the framework restored.
     */
    private val showTariffs get() = requireArguments().getBoolean("showTariffs")
    private val showPacks get() = requireArguments().getBoolean("showPacks")

    /**
     * Activity-scoped, so selections made in other fragments of the same activity are visible
     * here.
     */
    override fun createViewModel(): OrderAcquisitionViewModel = ViewModelProvider(requireActivity()).get(OrderAcquisitionViewModel::class.java)

    /**
     * The framework recreates fragments through this constructor, then puts the saved arguments
     * back, so a recreated instance keeps its flags.
     */
    constructor() : this(false, false)

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View =
        inflater.inflate(LayoutRes.mboss_fragment_pack_info, container, false)

    override fun setupViews(view: View) {

        // The layout manager is set once; the observers below only swap adapters.
        view.findViewById<RecyclerView>(ViewIds.rv_packs).layoutManager = LinearLayoutManager(activity)

        if (showTariffs)
            viewModel.getSelectedTariffLiveData().observe(this) { tariff ->
                try {
                    // A null tariff fails this assertion and is only logged, leaving all three
                    // views unchanged.
                    view.findViewById<TextView>(ViewIds.tv_name).text =
                        tariff!!.description
                    view.findViewById<TextView>(ViewIds.tv_caption).text =
                        "Tariff details (view only)"
                    view.findViewById<RecyclerView>(ViewIds.rv_packs).adapter =
                        TariffAdapter(listOf(tariff))
                } catch (exp: Exception) {
                    Timber.d(exp)
                }
            }

        if (showPacks)
            viewModel.getSelectedOfferPackLiveData().observe(this) { pack ->
                try {
                    view.findViewById<TextView>(ViewIds.tv_name).text =
                        pack!!.tariffs[0].description
                    view.findViewById<TextView>(ViewIds.tv_caption).text =
                        "All Tariff details in this Offer Pack (view only)"
                    view.findViewById<RecyclerView>(ViewIds.rv_packs).adapter =
                        TariffAdapter(pack.tariffs)
                } catch (exp: Exception) {
                    Timber.d(exp)
                }
            }

    }
}
