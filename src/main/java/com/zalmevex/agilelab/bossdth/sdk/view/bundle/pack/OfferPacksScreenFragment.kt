/*
 * Shows the single bundle of the SI container at the view model's selectedIndex as a one-column
 * list. setupViews shows the overlay and observes fetchSi. onPacksLoaded builds a TariffAdapter
 * from that bundle, and its click stores the tariff as viewModel.selectedTariff and calls
 * packsRouter.onRetry. It then wires the host activity's searchQuery to that adapter's filter. The
 * overlay stays visible only while no bundle exists.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.bundle.pack

import android.view.View
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.sdk.domain.usecase.SiDraftManager.SiContainer
import com.zalmevex.agilelab.bossdth.sdk.view.bundle.pack.adapter.TariffAdapter
import com.zalmevex.agilelab.bossdth.sdk.view.hideView
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.OrderActivity
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.OrderAcquisitionViewModel
import com.zalmevex.agilelab.bossdth.sdk.view.order.change.ChangeOrderActivity
import com.zalmevex.agilelab.bossdth.sdk.view.setVisible
import com.zalmevex.agilelab.bossdth.sdk.view.showView

/**
 * The type Offer packs screen fragment.
 */
class OfferPacksScreenFragment : AbViewFragment() {

    /**
     * A null container or a container without a bundle skips all adapter setup; only the overlay
     * line at the end runs.
     */
    private fun onPacksLoaded(view: View, siContainer: SiContainer?) {
        if (siContainer?.airtelBundle != null) {
            // The list always holds exactly one element, the bundle itself.
            val adapter = TariffAdapter(listOf(siContainer!!.airtelBundle!!), {
                viewModel.selectedTariff = it
                packsRouter.onRetry()
            })
            // Replaces the two-column layout manager set in setupViews with a single column.
            view.findViewById<RecyclerView>(ViewIds.rv_packs).layoutManager = GridLayoutManager(activity, 1)

            view.findViewById<RecyclerView>(ViewIds.rv_packs).adapter = adapter

            // Both casts are tried and only the one matching the host activity succeeds. Each
            // emission replaces the previous observer.
            try {
                (activity as OrderActivity).searchQuery.removeObservers(viewLifecycleOwner)
                (activity as OrderActivity).searchQuery.observe(viewLifecycleOwner, Observer {
                    filterOnOrder(adapter, it)
                })
            } catch (ignored: Exception) {
            }
            // The setupViews observer uses the fragment itself as owner, so
            // removeObservers(viewLifecycleOwner) leaves it in place; under ChangeOrderActivity
            // both observers receive each query.
            try {
                (activity as ChangeOrderActivity).searchQuery.removeObservers(viewLifecycleOwner)
                (activity as ChangeOrderActivity).searchQuery.observe(viewLifecycleOwner, Observer {
                    filterOnChange(adapter, it)
                })
            } catch (ignored: Exception) {
            }
        }

        // For example, a container with a bundle hides the overlay, while a null container or a
        // null bundle keeps it shown.
        view.findViewById<ConstraintLayout>(ViewIds.l_loading).setVisible(siContainer?.airtelBundle == null)
    }

    /**
     * filterOnOrder and filterOnChange have identical bodies and differ only in which host
     * activity's query they are wired to.
     */
    private fun filterOnOrder(abViewAdapter: TariffAdapter, query: String?) {
        abViewAdapter.filter.filter(query)
    }

    private fun filterOnChange(abViewAdapter: TariffAdapter, query: String?) {
        abViewAdapter.filter.filter(query)
    }

    /**
     * Filters the inherited adapter field, not the local TariffAdapter built in onPacksLoaded;
     * nothing happens while that field is null.
     */
    private fun filterPacks(query: String?) {
        adapter?.filter?.filter(query)
    }


    override fun setupViews(view: View) {
        super.setupViews(view)
        view.findViewById<RecyclerView>(ViewIds.rv_packs).layoutManager = GridLayoutManager(activity, 2)
        // The overlay is shown without a spinner until fetchSi yields a bundle.
        view.findViewById<ConstraintLayout>(ViewIds.l_loading).showView()
        view.findViewById<ProgressBar>(ViewIds.pb).hideView()
        viewModel.apply {
            // selectedIndex is read once, when the observation is set up, so later changes to it
            // do not refetch.
            fetchSi(selectedIndex).observe(this@OfferPacksScreenFragment.viewLifecycleOwner, Observer {
                onPacksLoaded(view, it)
            })
        }
        // The cast throws unless the host is ChangeOrderActivity, and the exception is swallowed,
        // so no filtering is wired in other hosts.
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
