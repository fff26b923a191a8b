/*
 * Shows the a-la-carte bundles chosen for the current selection as a two-column grid and filters
 * them by the host activity's search text. Each time the view model's Si container for
 * selectedIndex emits, the grid gets a new TariffAdapter. The search observer is then moved onto
 * that new adapter. Tapping a bundle stores it as the view model's selectedTariff and calls
 * packsRouter.onRetry.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.packs

import android.view.View
import android.widget.ExpandableListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.sdk.view.hide
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.OrderAcquisitionViewModel
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.OrderActivity
import com.zalmevex.agilelab.bossdth.sdk.view.order.change.ChangeOrderActivity
import com.zalmevex.agilelab.bossdth.sdk.view.setVisible
import com.zalmevex.agilelab.bossdth.sdk.view.tariff.adapter.TariffAdapter

/**
 * [BasePacksFragment] Implementation of Tariff list view
 */
internal class AlPacksFragment : BasePacksFragment() {

    /**
     * Holds the last search observer registered, so the next container emission can remove it
     * first; stays null until a container with a non-null bundle list arrives.
     */
    private var searchObserver: Observer<String?>? = null


    /**
     * Shows the a-la-carte grid and hooks it up to the search query.
     */
    override fun setupViews(view: View) {
        super.setupViews(view)

        view.findViewById<RecyclerView>(ViewIds.rv_packs).setVisible(true)

        view.findViewById<ExpandableListView>(ViewIds.exp_packs).setVisible(false)
        // Spinner and loading layout start hidden; the observer below shows the layout again when
        // there are no bundles.
        view.findViewById<ProgressBar>(ViewIds.pb).hide()
        view.findViewById<ConstraintLayout>(ViewIds.l_loading).hide()

        viewModel.apply {
            // Every emission builds a new adapter, layout manager and search observer from
            // scratch.
            fetchSi(selectedIndex).observe(this@AlPacksFragment) { siContainer ->
                with(view) {
                    // The loading layout and status text are visible when the container or its
                    // bundle list is null or empty, and hidden otherwise.
                    findViewById<ConstraintLayout>(ViewIds.l_loading).setVisible(
                        siContainer?.selectedALaCartaBudles.isNullOrEmpty()
                    )
                    findViewById<TextView>(ViewIds.tv_loading_status).setVisible(
                        siContainer?.selectedALaCartaBudles.isNullOrEmpty()
                    )
                    // Runs only for a non-null list; an empty list still gets an adapter with
                    // nothing in it.
                    siContainer?.selectedALaCartaBudles?.run {
                        val tariffAdapter =
                            TariffAdapter(
                                requireContext(),
                                this@run,
                                {
                                    viewModel.selectedTariff = it
                                    packsRouter.onRetry()
                                })
                        view.findViewById<RecyclerView>(ViewIds.rv_packs)
                            .setLayoutManager(
                                GridLayoutManager(
                                    activity,
                                    2
                                )
                            )
                        view.findViewById<RecyclerView>(ViewIds.rv_packs)
                            .adapter = tariffAdapter
                        // Casting to the wrong host type throws ClassCastException, which is
                        // caught and ignored; only the block matching the real host registers an
                        // observer.
                        try {
                            val query = (activity as OrderActivity).searchQuery
                            // Removing the previous observer leaves this fragment with one
                            // observer on the query.
                            searchObserver?.let { query.removeObserver(it) }
                            val observer = Observer<String?> { filterOrderAdapter(tariffAdapter, it) }
                            searchObserver = observer
                            query.observe(this@AlPacksFragment, observer)
                        } catch (e: Exception) {
                            //Try cast because only one instance will be true at a point in time
                        }
                        // Same wiring for a ChangeOrderActivity host; it shares searchObserver
                        // with the block above.
                        try {
                            val query = (activity as ChangeOrderActivity).searchQuery
                            searchObserver?.let { query.removeObserver(it) }
                            val observer = Observer<String?> { filterChangeAdapter(tariffAdapter, it) }
                            searchObserver = observer
                            query.observe(this@AlPacksFragment, observer)
                        } catch (e: Exception) {
                            //Try cast because only one instance will be true at a point in time
                        }

                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    /**
     * Empties the view cache; onDestroyView calls it after the base teardown.
     */
    override fun clearViews() {
        viewCache.clear()
    }

    /**
     * Filters the packs by the search query
     */
    private fun filterOrderAdapter(adapter: TariffAdapter, it: String?) {
        // A null filter makes the query a no-op.
        adapter.filter?.filter(it)
    }

    private fun filterChangeAdapter(adapter: TariffAdapter, it: String?) {
        adapter.filter?.filter(it)
    }

}
