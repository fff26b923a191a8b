/*
 * Shows the PPV bundles for the selected subscriber entry in a two-column grid and filters them by
 * the host activity's search text. setupViews hides the expandable list, shows the loading state
 * and observes fetchSi for viewModel.selectedIndex. Each emission goes to bindEvents, which builds
 * a new adapter. bindEvents also re-registers one search observer on the host's searchQuery. The
 * field searchObserver holds that observer so the previous one can be removed first. As a result,
 * only the newest adapter receives filter queries.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.packs.ppv

import android.view.View
import android.widget.ExpandableListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.sdk.domain.usecase.SiDraftManager
import com.zalmevex.agilelab.bossdth.sdk.view.setVisible
import com.zalmevex.agilelab.bossdth.sdk.view.showLoading
import com.zalmevex.agilelab.bossdth.sdk.view.showProgressBar
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.OrderAcquisitionViewModel
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.OrderActivity
import com.zalmevex.agilelab.bossdth.sdk.view.order.change.ChangeOrderActivity
import com.zalmevex.agilelab.bossdth.sdk.view.tariff.adapter2.TariffListAdapter2

class PpvEventListFragment : PackSelectionBaseFragment() {

    private var searchObserver: Observer<String?>? = null

    override fun setupViews(view: View) {
        super.setupViews(view)
        view.findViewById<RecyclerView>(ViewIds.rv_packs).setVisible(true)
        view.findViewById<ExpandableListView>(ViewIds.exp_packs).setVisible(false)
        view.findViewById<ConstraintLayout>(ViewIds.l_loading).showLoading()
        view.findViewById<ProgressBar>(ViewIds.pb).showProgressBar()

        // The index is read once here, so a later change to selectedIndex has no effect until the
        // view is set up again.
        val index = viewModel.selectedIndex
        viewModel.fetchSi(index).observe(viewLifecycleOwner) { container ->
            bindEvents(view, this, container!!)
        }
    }

    private fun bindEvents(view: View, fragment: PpvEventListFragment, container: SiDraftManager.SiContainer) {

        val ppvBundles = container.ppvBundles
        view
            .findViewById<ConstraintLayout>(ViewIds.l_loading)
            .setVisible(ppvBundles == null || ppvBundles.isEmpty())
        view.findViewById<TextView>(ViewIds.tv_loading_status)
            .setVisible(ppvBundles == null || ppvBundles.isEmpty())

        // With null bundles nothing is bound, and the grid keeps whatever adapter an earlier
        // emission set.
        if (ppvBundles != null) {

            val ppvViewAdapter = TariffListAdapter2(originalList = ppvBundles, onViewInfoClick = {
                fragment.packsRouter.onRetry()
            })

            view.findViewById<RecyclerView>(ViewIds.rv_packs).let {
                it.layoutManager =
                    GridLayoutManager(fragment.activity, 2)
            }
            view.findViewById<RecyclerView>(ViewIds.rv_packs).let {
                it.adapter = ppvViewAdapter
            }

            // The host is cast to each supported activity type in turn. A host of the other type
            // throws on the cast, and the catch skips that block. Because the cast comes before
            // removeObserver, only the block that matches the host touches searchObserver.
            try {
                val activity = fragment.activity as OrderActivity
                // Removing the previous observer before adding the new one keeps a single query
                // listener alive. Without this, earlier adapters from past emissions would also be
                // filtered.
                searchObserver?.let { activity.searchQuery.removeObserver(it) }
                val observer = Observer<String?> { query -> applyOrderFilter(ppvViewAdapter, query) }
                searchObserver = observer
                activity.searchQuery.observe(fragment.viewLifecycleOwner, observer)
            } catch (e: Exception) {
            }
            try {
                val activity = fragment.activity as ChangeOrderActivity
                searchObserver?.let { activity.searchQuery.removeObserver(it) }
                val observer = Observer<String?> { query -> applyChangeFilter(ppvViewAdapter, query) }
                searchObserver = observer
                activity.searchQuery.observe(fragment.viewLifecycleOwner, observer)
            } catch (e: Exception) {
            }

        }
    }

    private fun applyOrderFilter(bqAdapter: TariffListAdapter2, query: String?) {
        // The filter is optional on the adapter, and when it is null the query is dropped; the
        // query may itself be null.
        bqAdapter.filter?.filter(query)
    }

    private fun applyChangeFilter(bqAdapter: TariffListAdapter2, query: String?) {
        bqAdapter.filter?.filter(query)
    }
}
