/*
 * Shows packs grouped by genre in an expandable list, with only one group open at a time. Nothing
 * is built until the view model's pack detail state arrives. On SUCCESS it shows the optional
 * minimum-commitment message. It then observes the current Si container and builds a
 * GenreExpandableAdapter from the pack detail data and the container's bundles. Any other status
 * keeps the loading layout up and shows the API message instead of the spinner. A
 * ChangeOrderActivity host's search text filters the adapter.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.packs

import android.util.DisplayMetrics
import android.view.View
import android.widget.ExpandableListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.ApiResponseStatus
import com.zalmevex.agilelab.bossdth.sdk.domain.usecase.SiDraftManager
import com.zalmevex.agilelab.bossdth.sdk.view.hide
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.OrderAcquisitionViewModel
import com.zalmevex.agilelab.bossdth.sdk.view.order.change.ChangeOrderActivity
import com.zalmevex.agilelab.bossdth.sdk.view.setVisible
import com.zalmevex.agilelab.bossdth.sdk.view.show
import com.zalmevex.agilelab.bossdth.sdk.view.tariff.adapter.GenreExpandableAdapter

/**
 * [BasePacksFragment] Implementation of Tariff list view
 */
internal class GenrePacksFragment : BasePacksFragment() {


    /**
     * The Si LiveData subscribed most recently, kept so the next pack-detail emission can drop its
     * observers before subscribing again; without this, each emission would add another observer
     * that rebuilds the list.
     */
    private var siSource: LiveData<*>? = null

    /**
     * Responsive view layout set up, we get the height and width of the device to
     * return views based on that dimension.
     */
    override fun setupViews(view: View) {
        super.setupViews(view)

        val rvPacks = view.findViewById<RecyclerView>(ViewIds.rv_packs)
        rvPacks.setVisible(false)
        view.findViewById<ExpandableListView>(ViewIds.exp_packs).setVisible(true)


        view.findViewById<ConstraintLayout>(ViewIds.l_loading).show()
        // Screen metrics are read once and handed to the adapter; with no activity attached they
        // keep DisplayMetrics' default values.
        val displayMetrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        viewModel.packDetailLiveData.observe(viewLifecycleOwner) { packDetailState ->
            with(view) {
                // The state must be non-null, otherwise the non-null assertion throws.
                if (packDetailState!!.apiResponseStatus == ApiResponseStatus.SUCCESS) {
                    packDetailState.minCommInfoMessage?.run {
                        findViewById<TextView>(ViewIds.tv_min_comm_info_message)?.show()
                        findViewById<TextView>(ViewIds.tv_min_comm_info_message)?.text = this
                    }
                    // Without this, one container emission would rebuild the list once for each
                    // earlier pack-detail emission.
                    siSource?.removeObservers(viewLifecycleOwner)
                    viewModel.fetchCurrentSi().also { siSource = it }.observe(
                        viewLifecycleOwner
                    ) { siContainer ->
                        setupPacksList(displayMetrics, packDetailState, view, siContainer!!)
                    }
                } else {
                    // On failure the loader stays visible, but the spinner is swapped for the
                    // status text carrying apiMessage.
                    val loader = findViewById<ConstraintLayout>(ViewIds.l_loading)
                    loader.show()
                    findViewById<ProgressBar>(ViewIds.pb).hide()
                    findViewById<TextView>(ViewIds.tv_loading_status).show()
                    findViewById<TextView>(ViewIds.tv_loading_status).text =
                        packDetailState.apiMessage
                }
            }
        }

        // Only a ChangeOrderActivity host gets search filtering; any other host makes the cast
        // throw, and the exception is swallowed.
        try {
            (activity as ChangeOrderActivity).searchQuery.observe(viewLifecycleOwner) {
                filterPacks(it)
            }
        } catch (e: Exception) {
            //Try cast because only one instance will be true at a point in time
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun clearViews() {
        viewCache.clear()
    }

    /**
     * Builds the genre adapter and binds it to the expandable list
     */
    private fun View.setupPacksList(
        displayMetrics: DisplayMetrics,
        packDetailState: OrderAcquisitionViewModel.BBResponse,
        view: View,
        siContainer: SiDraftManager.SiContainer
    ) {
        // Replaces the shared packsAdapter on every container emission; selecting calls
        // toggleALaCartaBundle with status true and removing calls it with false. pack data must
        // be non-null.
        packsAdapter = GenreExpandableAdapter(
            displayMetrics = displayMetrics,
            context = activity!!,
            originalData = packDetailState.data!!,
            tariffs = siContainer.aLaCartaBudles,
            onPackSelect = {
                viewModel.toggleALaCartaBundle(
                    tariff = it,
                    status = true
                )
            },
            onPackRemove = {
                viewModel.toggleALaCartaBundle(
                    tariff = it,
                    status = false
                )
            },
            onViewInfo = {
                viewModel.selectedTariff = it
                packsRouter.onRetry()
            }
        )
        view.findViewById<ExpandableListView>(ViewIds.exp_packs)!!.apply {
            setAdapter(packsAdapter)
        }
        view.findViewById<ExpandableListView>(ViewIds.exp_packs)
            .apply {
                // Keeps a single group open by collapsing the others whenever one expands.
                setOnGroupExpandListener { groupPosition ->
                    collapseOtherGroups(packDetailState, view, groupPosition)
                }
            }
        // The loader is hidden only once an adapter is bound.
        view.findViewById<ConstraintLayout>(ViewIds.l_loading).hide()
    }

    /**
     * Collapses all groups except the expanded
     */
    private fun collapseOtherGroups(
        packDetailState: OrderAcquisitionViewModel.BBResponse,
        view: View,
        groupPosition: Int
    ) {
        // Treats genre index as group position: with 3 genres and group 1 expanded, groups 0 and 2
        // are collapsed.
        packDetailState.data!!.genres.forEachIndexed { index, _ ->
            if (index != groupPosition) {
                view.findViewById<ExpandableListView>(ViewIds.exp_packs)
                    .collapseGroup(index)
            }
        }
    }

    /**
     * Filters the packs by the search query
     */
    private fun filterPacks(text: String?) {
        // Search text arriving before packsAdapter exists, or with a null filter, is ignored.
        packsAdapter?.filter?.filter(text)
    }

}
