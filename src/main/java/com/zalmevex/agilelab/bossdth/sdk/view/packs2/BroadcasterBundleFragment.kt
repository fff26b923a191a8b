/*
 * Shows the broadcaster bundles from the current SI draft as a two-column grid of removable cards
 * and leaves out tariffs that come from source. setupViews switches the shared layout to grid mode
 * and observes fetchCurrentSi. Each emission builds a new TariffRemoveAdapter. A remove click
 * sends toggleBroadcasterBundle with false, and when that result arrives the card is dropped from
 * the local list instead of the draft being reloaded.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.packs2

import android.view.View
import android.widget.ExpandableListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.R
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.packs.packsresponse.Tariff
import com.zalmevex.agilelab.bossdth.sdk.domain.usecase.SiDraftManager
import com.zalmevex.agilelab.bossdth.sdk.view.hide
import com.zalmevex.agilelab.bossdth.sdk.view.setVisible
import com.zalmevex.agilelab.bossdth.sdk.view.show
import com.zalmevex.agilelab.bossdth.sdk.view.tariff.adapter2.TariffRemoveAdapter

class BroadcasterBundleFragment : BasePacksFragment() {
    override fun setupViews(view: View) {
        super.setupViews(view)
        // The grid is shown and the expandable list is hidden. The loading area is shown and then
        // hidden in the same pass, so the screen ends up with the loading area, spinner and status
        // text all hidden.
        view.findViewById<RecyclerView>(R.id.rv_packs).setVisible(true)
        view.findViewById<ExpandableListView>(R.id.exp_packs).setVisible(false)
        view.findViewById<ConstraintLayout>(R.id.l_loading).show()
        view.findViewById<ProgressBar>(R.id.pb).hide()
        view.findViewById<ConstraintLayout>(R.id.l_loading).setVisible(false)
        view.findViewById<TextView>(R.id.tv_loading_status).setVisible(false)

        // Every emission rebuilds the adapter. If the LiveData emits null, the !! throws
        // NullPointerException.
        viewModel.fetchCurrentSi().observe(viewLifecycleOwner) { sess: SiDraftManager.SiContainer? ->
            onAvailableBundlesLoaded(view, sess!!)
        }

    }
    private fun onAvailableBundlesLoaded(
        view: View,
        sess: SiDraftManager.SiContainer
    ) {
        // When broadcasterBundles is null the grid keeps whatever adapter it already had.
        sess.broadcasterBundles?.let { bundles ->
            // Show only tariffs that do not come from source
            val unSelectedTariffs =
                bundles.filterTo(ArrayList<Tariff>()) {
                    // For bundles [A from source, B] the grid gets only [B].
                    !it.isFromSource()
                }
            // The var is declared before it is built so the remove lambda can refer to the adapter
            // it belongs to.
            var bbAdapter: TariffRemoveAdapter? = null

            bbAdapter = TariffRemoveAdapter(
                false,
                onRemoveClick = { tariff ->
                    viewModel.toggleBroadcasterBundle(tariff, false)
                        .observe(viewLifecycleOwner) { success ->
                            bbAdapter?.removeTariff(tariff)
                            // The placeholder is shown when the list is empty, and also when the
                            // adapter is null.
                            view.findViewById<TextView>(R.id.tv_broadcaster_bundle_placeholder)
                                .setVisible(bbAdapter?.tariffs?.isEmpty() ?: true)
                        }

                },
                onViewInfoClick = { tariff ->
                    viewModel.selectedTariff = tariff
                    packsRouter.onRetry()
                })

            // The grid has two columns.
            view.findViewById<RecyclerView>(R.id.rv_packs).layoutManager =
                (GridLayoutManager(activity, 2))

            view.findViewById<RecyclerView>(R.id.rv_packs).adapter = bbAdapter
            // tariffs is filled after the adapter is attached to the RecyclerView.
            bbAdapter.tariffs = unSelectedTariffs
        }
    }
}
