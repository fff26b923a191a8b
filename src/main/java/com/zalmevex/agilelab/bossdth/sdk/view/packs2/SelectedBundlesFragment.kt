/*
 * Lists the bundles in the current SI draft as a two-column grid with remove buttons, and shows
 * the status text when there are none. setupViews observes fetchCurrentSi with the fragment as the
 * owner, and each emission builds a new TariffRemoveAdapter. A remove click calls togglePack and
 * then reads fetchCurrentSi again to replace the whole list, instead of removing one card locally.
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
import com.zalmevex.agilelab.bossdth.sdk.domain.usecase.SiDraftManager
import com.zalmevex.agilelab.bossdth.sdk.view.hide
import com.zalmevex.agilelab.bossdth.sdk.view.setVisible
import com.zalmevex.agilelab.bossdth.sdk.view.show
import com.zalmevex.agilelab.bossdth.sdk.view.tariff.adapter2.TariffRemoveAdapter

class SelectedBundlesFragment : BasePacksFragment() {
    override fun setupViews(view: View) {
        super.setupViews(view)
        view.findViewById<RecyclerView>(R.id.rv_packs).setVisible(true)
        view.findViewById<ExpandableListView>(R.id.exp_packs).setVisible(false)
        // The loading area stays visible but the spinner is hidden, so only the status text can
        // appear in it.
        view.findViewById<ConstraintLayout>(R.id.l_loading).show()
        view.findViewById<ProgressBar>(R.id.pb).hide()
        // Show loading while fetching pack details
        viewModel.fetchCurrentSi().observe(this) { sess ->
            onSelectedBundlesLoaded(view, sess!!)
        }
    }

    private fun onSelectedBundlesLoaded(
        view: View,
        sess: SiDraftManager.SiContainer
    ) {
        // When broadcasterBundles is null nothing on the screen is changed.
        sess.broadcasterBundles?.let { bundles ->
            var bbAdapter: TariffRemoveAdapter? = null
            // The loading area and the status text (which reads "No Broadcaster Bundles selected")
            // are visible only when the list is empty.
            view.findViewById<ConstraintLayout>(R.id.l_loading).setVisible( bundles.isEmpty())
            view.findViewById<TextView>(R.id.tv_loading_status).setVisible( bundles.isEmpty())

            // Toggles to the opposite of the tariff's current removed state, then reloads the
            // whole list from fetchCurrentSi.
            bbAdapter = TariffRemoveAdapter(
                removable = true,
                onRemoveClick = { tariff ->
                    viewModel.togglePack(tariff, !tariff.isRemoved())
                        .observe(this) { success ->
                            viewModel.fetchCurrentSi().observe(this) { sess ->
                                sess?.broadcasterBundles?.let {
                                    // The whole list is replaced with the draft's current bundles.
                                    bbAdapter?.tariffs = it
                                    // The placeholder follows the reloaded list, so removing the
                                    // last bundle shows it.
                                    view.findViewById<TextView>(R.id.tv_broadcaster_bundle_placeholder).setVisible(it.isEmpty())
                                }
                            }

                        }
                },
                onViewInfoClick = { tariff ->
                    viewModel.selectedTariff = tariff
                    packsRouter.onRetry()
                })

            // The grid has two columns, the same as BroadcasterBundleFragment.
            view.findViewById<RecyclerView>(R.id.rv_packs).layoutManager =
                (GridLayoutManager(activity, 2))

            view.findViewById<RecyclerView>(R.id.rv_packs).adapter = bbAdapter
            // tariffs is set after the adapter is attached.
            bbAdapter.tariffs = bundles
        }
    }
}
