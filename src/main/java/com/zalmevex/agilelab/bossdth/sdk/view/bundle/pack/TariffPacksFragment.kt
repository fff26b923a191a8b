/*
 * Shows the single bundle held in the current SI draft as a one-column list. setupViews observes
 * the draft, and each emission rebuilds the adapter when a bundle exists, otherwise leaving the
 * loading panel with its "No Nimbus Bundles selected" text visible. Choosing the tariff stores it
 * in the view model and calls packsRouter.onRetry. Search queries from whichever order activity
 * hosts the fragment are sent to the adapter's filter.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.bundle.pack

import android.view.View
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.sdk.domain.usecase.SiDraftManager
import com.zalmevex.agilelab.bossdth.sdk.view.ViewUtils
import com.zalmevex.agilelab.bossdth.sdk.view.bundle.pack.adapter.TariffAdapter
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.OrderActivity
import com.zalmevex.agilelab.bossdth.sdk.view.order.change.ChangeOrderActivity

internal class TariffPacksFragment internal constructor() : AbViewFragment() {

    /**
     * With a null airtelBundle nothing is built and the previous adapter, if any, stays in place.
     */
    private fun bindTariffs(view: View, fragment: TariffPacksFragment, siContainer: SiDraftManager.SiContainer?) {
        siContainer?.airtelBundle?.let { airtelBundle ->
            val adapter = TariffAdapter(listOf(airtelBundle)) { it ->
                fragment.viewModel.selectedTariff = it
                // The tariff is stored before navigation so the next step can read selectedTariff.
                fragment.packsRouter.onRetry()
            }
            // Overrides the two-column manager set in setupViews, since there is only one item.
            view.findViewById<RecyclerView>(ViewIds.rv_packs).layoutManager = GridLayoutManager(
                fragment.activity, 1
            )
            view.findViewById<RecyclerView>(ViewIds.rv_packs).adapter = adapter
            // The host is either an OrderActivity or a ChangeOrderActivity
            try {
                (fragment.activity as OrderActivity).searchQuery.observe(fragment) { s -> applyTariffFilter(adapter, s) }
            } catch (ex: Exception) {
            }
            // A failed cast is swallowed, so at most one of these two observers is registered per
            // draft emission.
            try {
                (fragment.activity as ChangeOrderActivity).searchQuery.observe(fragment) {
                    s -> applyChangeOrderFilter(adapter, s)
                }
            } catch (ex: Exception) {
            }
        }

        // Loading panel is shown only when the draft has no bundle, hiding the "no bundle" text
        // once a bundle exists.
        ViewUtils.setVisible(view.findViewById<ConstraintLayout>(ViewIds.l_loading), siContainer!!.airtelBundle == null)

    }

    private fun applyTariffFilter(adapter : TariffAdapter, s : String) {
        adapter .filter.filter(s)
    }

    private fun applyChangeOrderFilter(adapter : TariffAdapter, s : String) {
        adapter .filter.filter(s)
    }

    private fun applyFilter(fragment: TariffPacksFragment, s: String) {
        fragment.adapter?.filter?.filter(s)
    }

    override fun setupViews(view: View) {
        super.setupViews(view)
        view.findViewById<RecyclerView>(ViewIds.rv_packs).layoutManager = GridLayoutManager(activity, 2)
        ViewUtils.show(view.findViewById<ConstraintLayout>(ViewIds.l_loading))
        // Without the spinner, the loading panel serves purely as the empty-state message.
        ViewUtils.hide(view.findViewById<ProgressBar>(ViewIds.pb))
        // Observed with the fragment itself as owner, so emissions continue until the fragment is
        // destroyed.
        viewModel.fetchCurrentSi().observe(
            this@TariffPacksFragment
        ) { siContainer: SiDraftManager.SiContainer? ->
            bindTariffs(view, this, siContainer)
        }
        // Feeds ChangeOrderActivity queries to the base adapter field; a cast failure is
        // swallowed.
        try {
            (activity as ChangeOrderActivity).searchQuery.observe(
                this@TariffPacksFragment
            ) { s: String -> applyFilter(this, s) }
        } catch (ex: Exception) {
        }
    }
}
