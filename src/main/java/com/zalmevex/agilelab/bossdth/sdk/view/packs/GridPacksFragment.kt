/*
 * Shows the user's current a-la-carte bundles as a two-column grid with remove and info actions,
 * leaving out bundles marked isFromSource. It observes fetchCurrentSi and builds a new
 * TariffRemoveAdapter on each emission. Remove calls toggleALaCartaBundle with false. Once that
 * result is emitted, the row is dropped and the placeholder is shown or hidden. The info action
 * stores the tariff in the shared view model and navigates through packsRouter.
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
import com.zalmevex.agilelab.bossdth.R
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.packs.packsresponse.Tariff
import com.zalmevex.agilelab.bossdth.sdk.view.tariff.adapter.TariffRemoveAdapter
import com.zalmevex.agilelab.bossdth.sdk.view.hide
import com.zalmevex.agilelab.bossdth.sdk.view.setVisibility

class GridPacksFragment : BasePacksFragment() {
    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun clearViews() {
        fragmentViews.clear()
    }

    var fragmentViews = mutableMapOf<Int, View>()
    override fun setupViews(view: View) {
        super.setupViews(view)
        view.findViewById<RecyclerView>(R.id.rv_packs).setVisibility(true)
        view.findViewById<ExpandableListView>(R.id.exp_packs).setVisibility(false)
        view.findViewById<ConstraintLayout>(R.id.l_loading).hide()
        view.findViewById<ProgressBar>(R.id.pb).hide()
        view.findViewById<TextView>(R.id.tv_loading_status).hide()
        // If the response or its bundle list is null, the grid is left unchanged.
        viewModel.fetchCurrentSi()
            .observe(viewLifecycleOwner, Observer { commRes1 ->
                commRes1?.aLaCartaBudles?.let { aLaCartaBundles ->
                    var addOnsLists: ArrayList<Tariff> = arrayListOf<Tariff>()
                    for (x in aLaCartaBundles.indices) {
                        // Bundles flagged isFromSource are skipped, so only the others appear here
                        // and can be removed.
                        if (!aLaCartaBundles.get(x).isFromSource) {
                            addOnsLists.add(aLaCartaBundles.get(x))
                        }
                    }
                    // bbAdapter is declared before it is assigned so that the remove callback can
                    // refer to the adapter it belongs to.
                    var bbAdapter: TariffRemoveAdapter? = null
                    bbAdapter = TariffRemoveAdapter(
                        context!!,
                        false,
                        onRemoveClick = { tariff ->
                            run {
                                viewModel.toggleALaCartaBundle(
                                    tariff,
                                    false
                                ).observe(viewLifecycleOwner, Observer {
                                    // The row is removed only after the toggle call emits its
                                    // result, not at the moment of the tap.
                                    bbAdapter?.removeTariff(tariff)
                                    // The placeholder shows once no bundles are left
                                    view.findViewById<TextView>(R.id.tv_al_bundle_placeholder)
                                        .setVisibility(bbAdapter?.getTariffs() == null || bbAdapter?.getTariffs()!!.isEmpty())
                                })
                            }
                        },
                        onViewInfoClick = { tariff ->
                            viewModel.selectedTariff = tariff
                            packsRouter.onRetry()
                        })
                    view.findViewById<RecyclerView>(R.id.rv_packs).layoutManager =
                        GridLayoutManager(activity, 2)
                    view.findViewById<RecyclerView>(R.id.rv_packs).adapter = bbAdapter
                    // The tariff list is handed over after the adapter is attached to the
                    // RecyclerView.
                    bbAdapter.setTariffs(addOnsLists)
                }
            })
    }
}
