/*
 * Shows the bundles already in the current Si container as a two-column grid built on
 * TariffRemoveAdapter. Each bundle can be toggled between removed and kept. A toggle goes through
 * viewModel.toggleChannel, then fetches the current container again and pushes its bundle list
 * back into the same adapter. The other callback stores the bundle as selectedTariff and calls
 * packsRouter.onRetry.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.packs

import android.view.View
import android.widget.ExpandableListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.sdk.view.hide
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.OrderAcquisitionViewModel
import com.zalmevex.agilelab.bossdth.sdk.view.setVisible
import com.zalmevex.agilelab.bossdth.sdk.view.show
import com.zalmevex.agilelab.bossdth.sdk.view.tariff.adapter.TariffRemoveAdapter

/**
 * [BasePacksFragment] Implementation of Tariff list view
 */
internal class BundlePacksFragment : BasePacksFragment() {


    /**
     * Shows the bundle grid and fills it from the bundle container.
     */
    override fun setupViews(view: View) {
        super.setupViews(view)

        view.findViewById<RecyclerView>(ViewIds.rv_packs).setVisible(true)
        view.findViewById<ExpandableListView>(ViewIds.exp_packs).setVisible(false)
        // The loading layout stays up until a container arrives; if the container or its list is
        // null it is never hidden.
        view.findViewById<ConstraintLayout>(ViewIds.l_loading).show()
        view.findViewById<ProgressBar>(ViewIds.pb).hide()

        viewModel.fetchCurrentSi().observe(this) { siContainer ->
            with(view) {
                siContainer?.aLaCartaBudles?.run {
                    // Declared before construction so the toggle callback can refer to the adapter
                    // it is handed to; it is assigned before any click can run that callback.
                    var bundleBsaAdapter: TariffRemoveAdapter? = null
                    view.findViewById<ConstraintLayout>(ViewIds.l_loading)
                        .setVisible(this@run.isEmpty())
                    view.findViewById<TextView>(ViewIds.tv_loading_status)
                        .setVisible(this@run.isEmpty())
                    bundleBsaAdapter =
                        TariffRemoveAdapter(
                            this@BundlePacksFragment.context!!,
                            true,
                            {
                                // Passing the negation of isRemoved flips the bundle's state: a
                                // removed bundle is restored and a kept one is marked removed.
                                viewModel.toggleChannel(
                                    it,
                                    !it.isRemoved
                                )
                                    .observe(this@BundlePacksFragment) { updateTariff ->
                                        viewModel.fetchCurrentSi().observe(
                                            this@BundlePacksFragment
                                        ) { newSiContainer ->
                                            newSiContainer?.aLaCartaBudles?.let {
                                                // Refreshes the grid in place; the placeholder text
                                                // shows only when the refreshed list is empty.
                                                bundleBsaAdapter?.setTariffs(it)
                                                view.findViewById<TextView>(ViewIds.tv_al_bundle_placeholder)
                                                    .setVisible(it.isEmpty())
                                            }
                                        }
                                    }
                            },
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
                        .adapter = bundleBsaAdapter
                    // Fills the adapter with the initial list after it is attached to the
                    // RecyclerView.
                    bundleBsaAdapter.setTariffs(
                        this@run
                    )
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

}
