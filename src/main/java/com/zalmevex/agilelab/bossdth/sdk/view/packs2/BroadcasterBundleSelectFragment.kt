/*
 * Loads every pack for the order and shows them by genre in an expandable list, with the draft's
 * broadcaster bundles marked as selected. The chain runs fetchBbpPacks, then onPacksStatusChanged,
 * and on success it observes fetchCurrentSi, whose every emission calls populatePacks to build a
 * new TariffGenreAdapter. The activity's search query filters whichever adapter is current.
 * siSource lets a later successful pack result replace the earlier draft subscription rather than
 * add to it.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.packs2

import android.util.DisplayMetrics
import android.view.View
import android.widget.ExpandableListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.R
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.ApiResponseStatus
import com.zalmevex.agilelab.bossdth.sdk.domain.usecase.SiDraftManager
import com.zalmevex.agilelab.bossdth.sdk.view.hide
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.OrderActivity
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.OrderAcquisitionViewModel
import com.zalmevex.agilelab.bossdth.sdk.view.setVisible
import com.zalmevex.agilelab.bossdth.sdk.view.show
import com.zalmevex.agilelab.bossdth.sdk.view.tariff.adapter2.TariffGenreAdapter

/**
 * Lists every available pack grouped by genre in an expandable list. Selecting or deselecting a
 * tariff updates the shared OrderAcquisitionViewModel, and the selected broadcaster bundles feed the adapter.
 */
class BroadcasterBundleSelectFragment : BasePacksFragment() {

    /**
     * This is typed LiveData<*> because it is only used to remove observers.
     */
    private var siSource: LiveData<*>? = null

    override fun setupViews(view: View) {
        super.setupViews(view)
        // Show expandable list for genres
        val rv = view.findViewById<RecyclerView>(R.id.rv_packs)
        // This screen uses the expandable list instead of the grid.
        rv.setVisible( false)
        val expList = view.findViewById<ExpandableListView>(R.id.exp_packs)
        expList.setVisible( true)
        // Show loading while fetching pack details
        view.findViewById<ConstraintLayout>(R.id.l_loading).show()

        // The metrics are passed to the adapter. If the activity is null they keep their default
        // values.
        val dm = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(dm)

        // The "ACQ" argument is passed to the view model unchanged.
        viewModel.fetchBbpPacks("ACQ").observe(viewLifecycleOwner) { result ->
            onPacksStatusChanged(view, dm, result)
        }

        // Subscribe to search query from activity
        try {
            // If the host is not an OrderActivity the cast throws and the catch ignores it, so
            // search does nothing.
            val activity = activity as OrderActivity
            activity.searchQuery.observe(viewLifecycleOwner) { query ->
                adapter?.filter?.filter(query)
            }
        } catch (_: Exception) { }
    }

    private fun onPacksStatusChanged(
        view: View,
        dm: DisplayMetrics,
        result: OrderAcquisitionViewModel.BBResponse
    ) {
        // Any status other than SUCCESS goes to the error branch.
        if (result.apiResponseStatus == ApiResponseStatus.SUCCESS) {
            // Show the info message when one is present
            result.minCommInfoMessage?.let {
                // The message view is shown only when minCommInfoMessage is non-null.
                view.findViewById<TextView>(R.id.tv_min_comm_info_message)?.show()
                view.findViewById<TextView>(R.id.tv_min_comm_info_message)
                    ?.text =
                    result.minCommInfoMessage
            }

            // Populate packs once the SiDraft state is available
            siSource?.removeObservers(viewLifecycleOwner)
            // also returns the same LiveData, so siSource holds the instance that was just
            // observed and can be removed next time.
            siSource = viewModel.fetchCurrentSi().also { live ->
                live.observe(viewLifecycleOwner) { sess ->
                    populatePacks(dm, result, view, sess!!)
                }
            }
        } else {
            // show the loading area with the error message instead of the progress bar
            view.findViewById<TextView>(R.id.tv_min_comm_info_message)?.hide()
        // The loading area is reused to show the error: the spinner is hidden and apiMessage is
        // shown in the status text.
        view.findViewById<ConstraintLayout>(R.id.l_loading).show()
            view.findViewById<ProgressBar>(R.id.pb).hide()
            view.findViewById<TextView>(R.id.tv_loading_status).show()
            view.findViewById<TextView>(R.id.tv_loading_status).text =
                result.apiMessage
        }
    }

    private fun populatePacks(
        dm: DisplayMetrics,
        result: OrderAcquisitionViewModel.BBResponse,
        view: View,
        sess: SiDraftManager.SiContainer
    ) {
        // activity!! and result.data!! throw if either is null. The select and remove callbacks
        // call toggleBroadcasterBundle with true or false and ignore what it returns.
        adapter = TariffGenreAdapter(
            dm,
            activity!!,
            result.data!!,
            sess.broadcasterBundles,
            onPackSelectClick = { tariff ->
                viewModel.toggleBroadcasterBundle(tariff, true)
                
            },
            onPackRemoveClick = { tariff ->
                viewModel.toggleBroadcasterBundle(tariff, false)
            },
            onViewInfoClick = { tariff ->
                viewModel.selectedTariff = tariff
                packsRouter.onRetry()
            })


        val expList = view.findViewById<ExpandableListView>(R.id.exp_packs)
        // Replacing the adapter also replaces the one the search observer filters.
        expList.setAdapter(adapter)

        // Single-open behavior: collapse others when one expands
        expList.setOnGroupExpandListener { groupPosition ->
            val count = result.data.genres.size
            // With three genres, expanding group 1 collapses groups 0 and 2.
            for (i in 0 until count) {
                if (i != groupPosition) expList.collapseGroup(i)
            }
        }

        // The loading area is hidden only after the adapter is attached.
        view.findViewById<ConstraintLayout>(R.id.l_loading).hide()
    }
}
