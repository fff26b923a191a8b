/*
 * Shows pack tariffs grouped by genre in an ExpandableListView, in place of the base fragment's
 * RecyclerView. Once the current SI state loads successfully, it observes the current SI. Each
 * time that emits, it builds a fresh GenreTariffAdapter from the genre data and the selected VAS
 * bundles, wiring bundle toggles and tariff choice back to the view model. A failed load shows the
 * API message instead. When the host is a ChangeOrderActivity, its search query filters the
 * adapter.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.pack.fragment

import android.util.DisplayMetrics
import android.view.View
import android.widget.ExpandableListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.ApiResponseStatus
import com.zalmevex.agilelab.bossdth.sdk.view.hide
import com.zalmevex.agilelab.bossdth.sdk.view.order.change.ChangeOrderActivity
import com.zalmevex.agilelab.bossdth.sdk.view.packs3.GenreTariffAdapter
import com.zalmevex.agilelab.bossdth.sdk.view.setVisible

class ExpandableTariffFragment : PacksBaseFragment() {
    /**
     * This map is emptied in clearViews, which onDestroyView calls after the base class teardown.
     */
    val viewCache: MutableMap<Int, View?> = mutableMapOf()

    override fun setupViews(view: View) {
        super.setupViews(view)
        view.findViewById<RecyclerView>(ViewIds.rv_packs).setVisible(false)
        view.findViewById<ExpandableListView>(ViewIds.exp_packs).setVisible(true)
        val displaymetrics = DisplayMetrics()
        // The metrics are filled from the host activity's default display and passed to the
        // adapter. They stay unfilled when activity is null.
        activity?.windowManager?.defaultDisplay?.getMetrics(displaymetrics)
        viewModel.fetchCurrentSiState().observe(viewLifecycleOwner, Observer { vas ->
            if (vas.apiResponseStatus == ApiResponseStatus.SUCCESS) {
                // The adapter is rebuilt on each selected-VAS change, so selection states always
                // come from the current vasBundles. vas.data must be non-null here, or !!
                // throws.
                viewModel.fetchCurrentSi().observe(viewLifecycleOwner, Observer {
                        view.findViewById<RecyclerView>(ViewIds.rv_packs).setVisible(false)
                        view.findViewById<TextView>(ViewIds.tv_placeholder).visibility = View.GONE
                    adapter = GenreTariffAdapter(
                        displaymetrics,
                        activity!!,
                        vas.data!!,
                        it?.vasBundles,
                        { viewModel.toggleVasBundle(it, true) },
                        { viewModel.toggleVasBundle(it, false) },
                        {
                            // Order matters here: selectedTariff is stored before onRetry runs, so
                            // anything onRetry triggers sees the new tariff.
                            viewModel.selectedTariff = it
                            packsRouter.onRetry()
                        })
                    view.findViewById<ExpandableListView>(ViewIds.exp_packs).setAdapter(adapter)
                    // Keep only the newly expanded group open
                    view.findViewById<ExpandableListView>(ViewIds.exp_packs).setOnGroupExpandListener { groupPosition ->
                        val len = vas.data!!.genres.size
                        // Example: with four genres and group 2 expanded, groups 0, 1 and 3 are
                        // collapsed.
                        for (i in 0 until len) {
                            if (i != groupPosition) {
                                view.findViewById<ExpandableListView>(ViewIds.exp_packs).collapseGroup(i)
                            }
                        }
                    }
                })
                view.findViewById<TextView>(ViewIds.tv_placeholder).visibility = View.GONE
                view.findViewById<ProgressBar>(ViewIds.pb).hide()
            } else {
                // On failure the spinner and list go away and the placeholder shows apiMessage.
                view.findViewById<ProgressBar>(ViewIds.pb).hide()
                view.findViewById<RecyclerView>(ViewIds.rv_packs).visibility = View.GONE
                view.findViewById<TextView>(ViewIds.tv_placeholder).visibility = View.VISIBLE
                view.findViewById<TextView>(ViewIds.tv_placeholder).text = vas.apiMessage
            }
        })
        // The cast throws when the host is not a ChangeOrderActivity, and the catch then leaves
        // search unwired rather than failing setup. A query only filters once an adapter has been
        // built, because the adapter is null-checked.
        try {
            (activity as ChangeOrderActivity).searchQuery.observe(this, Observer { query ->
                adapter?.filter?.filter(query)
            })
        } catch (ignored: java.lang.Exception){
        }

    }
    override fun onDestroyView() {

        super.onDestroyView()
        clearViews()

    }

    override fun clearViews() {

        viewCache.clear()

    }

}
