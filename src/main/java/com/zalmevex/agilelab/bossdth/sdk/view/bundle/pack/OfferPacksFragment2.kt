/*
 * Shows offer packs in a two-column grid. setupViews shows the loading overlay and observes
 * fetchAbpOfferPacks. A SUCCESS response leads onLoadingStatus to observe fetchCurrentSi, and
 * showPacks then builds a TariffSelectAdapter from the response data and the SI container's bundle
 * and hides the overlay. Any other status keeps the overlay up with the API message. The adapter
 * callbacks open TariffDetailFragment wired back here through PackTariffSelectedListener, add
 * tariffs to the cart and store the chosen offer pack before packsRouter starts.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.bundle.pack

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.ApiResponseStatus
import com.zalmevex.agilelab.bossdth.sdk.domain.usecase.SiDraftManager.SiContainer
import com.zalmevex.agilelab.bossdth.sdk.view.bundle.pack.adapter.TariffSelectAdapter
import com.zalmevex.agilelab.bossdth.sdk.view.hideView
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.OrderAcquisitionViewModel
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.OrderAcquisitionViewModel.ABResponse
import com.zalmevex.agilelab.bossdth.sdk.view.order.change.ChangeOrderActivity
import com.zalmevex.agilelab.bossdth.sdk.view.showView

/**
 * The type Offer packs fragment 2.
 */
class OfferPacksFragment2 : AbViewFragment() {
    private fun onLoadingStatus(view: View, result: ABResponse) {
        if (result.apiResponseStatus == ApiResponseStatus.SUCCESS) {

            // Only a SUCCESS result reaches showPacks, and the SI container is asserted non-null
            // with !!, so a null emission from fetchCurrentSi throws here.
            this.viewModel.fetchCurrentSi().observe(viewLifecycleOwner, Observer {
                showPacks(result, view, it!!)
            })
        } else {
            // On failure the overlay stays visible but the spinner is hidden, so only the status
            // text, set to the API message, is shown.
            view.findViewById<ConstraintLayout>(ViewIds.l_loading).showView()
            view.findViewById<ProgressBar>(ViewIds.pb).hideView()
            view.findViewById<TextView>(ViewIds.tv_loading_status).showView()
            view.findViewById<TextView>(ViewIds.tv_loading_status).text = result.apiMessage
        }
    }

    private fun showPacks(result: ABResponse, view: View, siContainer: SiContainer) {

        // Each call builds a new adapter into the inherited adapter field, replacing any earlier
        // one; the later lambdas and PackTariffSelectedListener all act on that field.
        adapter = TariffSelectAdapter(activity!!, result.data, siContainer.airtelBundle,
            { offerPack ->
                val detailFragment = TariffDetailFragment().also {
                    it.setOfferPack(offerPack)
                    // The listener holds this fragment and writes to its adapter, so a tariff
                    // chosen in the sheet is highlighted in this grid as well.
                    it.tariffSelectionListener = PackTariffSelectedListener(this)
                }
                detailFragment.show(parentFragmentManager, TariffDetailFragment::class.java.name)
            },
            {
                this.viewModel.addTariffToCart(it)
                adapter!!.setSelectedTariff(it)
            }, {
                this.viewModel.getSelectedTariffLiveData().observe(this, Observer {
                    // Any later getSelectedTariffLiveData emission clears the highlight. This is
                    // bound to the fragment lifecycle, not the view lifecycle.
                    adapter?.setSelectedTariff(null)
                })
            }, {
                // The offer pack is stored in the shared view model before packsRouter.onStart is
                // called.
                this.viewModel.setSelectedOfferPack(it)
                packsRouter.onStart()
            })

        view.findViewById<RecyclerView>(ViewIds.rv_packs).adapter = adapter
        // The overlay is hidden only after the adapter is attached, so the grid is never uncovered
        // while empty.
        view.findViewById<ConstraintLayout>(ViewIds.l_loading).hideView()
    }

    /**
     * Does nothing while adapter is null, that is, before the first successful load; a null query
     * is passed to the filter unchanged.
     */
    private fun filterPacks(query: String?) {
        adapter?.filter?.filter(query)
    }

    override fun setupViews(view: View) {
        super.setupViews(view)

        view.findViewById<RecyclerView>(ViewIds.rv_packs).layoutManager = GridLayoutManager(activity, 2)

        // The overlay covers the grid until onLoadingStatus either replaces it with packs or shows
        // the error message on it.
        view.findViewById<ConstraintLayout>(ViewIds.l_loading).showView()
        this.viewModel.fetchAbpOfferPacks().observe(viewLifecycleOwner, Observer {
            onLoadingStatus(view, it)
        })
        // The cast throws unless the host is ChangeOrderActivity, and the exception is swallowed,
        // so other hosts get no search filtering; the observer is tied to the fragment, not the
        // view lifecycle.
        try {
            (activity as ChangeOrderActivity).searchQuery.observe(this, Observer {
                filterPacks(it)
            })
        } catch (ignored: Exception) {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    /**
     * Empty, so onDestroyView adds nothing beyond the base call.
     */
    override fun clearViews() {
    }
}
