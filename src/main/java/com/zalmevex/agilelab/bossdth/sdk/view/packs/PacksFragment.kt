/*
 * Shows the available a-la-carte packs grouped by genre in an expandable list, together with the
 * bundles the user already holds. It first observes fetchAlpPackDetails. On success it shows any
 * minimum-commitment message, then observes fetchCurrentSi and builds a GenreExpandableAdapter
 * from both results. Select and remove call toggleALaCartaBundle with true or false, and info
 * stores the tariff in the shared view model and navigates. On failure the overlay shows the API
 * message in place of the spinner.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.packs

import android.util.DisplayMetrics
import android.view.View
import android.widget.ExpandableListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.R
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.ApiResponseStatus
import com.zalmevex.agilelab.bossdth.sdk.view.tariff.adapter.GenreExpandableAdapter
import com.zalmevex.agilelab.bossdth.sdk.view.hide
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.OrderActivity
import com.zalmevex.agilelab.bossdth.sdk.view.setVisibility
import com.zalmevex.agilelab.bossdth.sdk.view.show

class PacksFragment : BasePacksFragment() {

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
        view.findViewById<RecyclerView>(R.id.rv_packs).setVisibility(false)
        view.findViewById<ExpandableListView>(R.id.exp_packs).setVisibility(true)
        view.findViewById<ConstraintLayout>(R.id.l_loading).show()
        // Display metrics are read once here and then passed into each adapter that is built.
        val metrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(metrics)
        viewModel.fetchAlpPackDetails()
            .observe(viewLifecycleOwner) { ovmPacks ->
                if (ovmPacks!!.apiResponseStatus == ApiResponseStatus.SUCCESS) {
                    if (ovmPacks.minCommInfoMessage != null) {
                        view.findViewById<TextView>(R.id.tv_min_comm_info_message)?.show()
                        view.findViewById<TextView>(R.id.tv_min_comm_info_message)?.text = ovmPacks.minCommInfoMessage
                    }

                    // Each emission of the current subscription rebuilds the adapter from the pack
                    // data in this response and replaces packsAdapter.
                    viewModel.fetchCurrentSi()
                        .observe(viewLifecycleOwner) { commRes ->
                            packsAdapter = GenreExpandableAdapter(
                                metrics,
                                activity!!,
                                ovmPacks.data!!,
                                commRes?.aLaCartaBudles,
                                onPackSelect = { tariff ->
                                    viewModel.toggleALaCartaBundle(
                                        tariff,
                                        true
                                    )
                                },
                                onPackRemove = { tariff ->
                                    viewModel.toggleALaCartaBundle(
                                        tariff,
                                        false
                                    )
                                },
                                onViewInfo = { tariff ->
                                    viewModel.selectedTariff = tariff
                                    packsRouter.onRetry()
                                })
                            view.findViewById<ExpandableListView>(R.id.exp_packs)!!.setAdapter(packsAdapter)
                            // Keep only one group expanded at a time
                            view.findViewById<ExpandableListView>(R.id.exp_packs).setOnGroupExpandListener { groupPos ->
                                for (i in 0 until ovmPacks.data.genres.size) {
                                    if (i != groupPos) view.findViewById<ExpandableListView>(
                                        R.id.exp_packs
                                    ).collapseGroup(i)
                                }
                            }
                            // The loading overlay is hidden only after the adapter has been
                            // attached.
                            view.findViewById<ConstraintLayout>(R.id.l_loading)
                                .hide()
                        }
                } else {
                    // The overlay stays visible, but its spinner is swapped for the status text
                    // that carries the API message.
                    view.findViewById<TextView>(R.id.tv_min_comm_info_message)?.hide()
                    view.findViewById<ConstraintLayout>(R.id.l_loading).show()
                    view.findViewById<ProgressBar>(R.id.pb).hide()
                    view.findViewById<TextView>(R.id.tv_loading_status)
                        .show()
                    view.findViewById<TextView>(R.id.tv_loading_status)
                        .setText(ovmPacks.apiMessage)
                }
            }
        // searchQuery is observed with the fragment itself as owner. Each change re-runs the
        // adapter's filter, and nothing happens while packsAdapter is still null.
        try {
            (activity as OrderActivity).searchQuery.observe(this, Observer { text ->
                packsAdapter?.filter?.filter(text)
            })

        } catch (e: Exception) {
            // The host may not be an OrderActivity; search is then unavailable
        }
    }
}
