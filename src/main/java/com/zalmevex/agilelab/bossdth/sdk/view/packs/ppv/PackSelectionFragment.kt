/*
 * Shows PPV events grouped in an expandable list and caps how many can be selected. PPV data is
 * fetched first. On success the current draft is observed, selectedCount is seeded from it, and a
 * SlotGroupAdapter is built whose select and deselect callbacks push changes through toggleEvent.
 * A search query from the host activity filters the adapter. observePacks opens the cart only when
 * the draft holds at least one selected bundle.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.packs.ppv

import android.util.DisplayMetrics
import android.view.View
import android.widget.ExpandableListView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.R
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.ApiResponseStatus
import com.zalmevex.agilelab.bossdth.sdk.view.ViewUtils
import com.zalmevex.agilelab.bossdth.sdk.view.order.change.ChangeOrderActivity
import com.zalmevex.agilelab.bossdth.sdk.view.tariff.adapter2.SlotGroupAdapter

class PackSelectionFragment : PackSelectionBaseFragment() {

    /**
     * Counts the draft's selected events and is checked against the view model's page (the max
     * booking count). With a max of 2 and two selected, a third tap shows the dialog.
     */
    private var selectedCount = 0

    override fun setupViews(view: View) {
        super.setupViews(view)

        // This screen hides the layout's RecyclerView and uses the expandable list instead.
        val packRecycler = view.findViewById<RecyclerView>(R.id.rv_packs)
        ViewUtils.setVisible(packRecycler, false)

        val exPacks = view.findViewById<ExpandableListView>(R.id.exp_packs)
        ViewUtils.setVisible(exPacks, true)

        // The loading panel stays up until the draft arrives and the adapter is attached.
        val loading = view.findViewById<ConstraintLayout>(R.id.l_loading)
        ViewUtils.show(loading)

        val metrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(metrics)

        viewModel.fetchPpvData().observe(this) { response ->

            if (response.apiResponseStatus === ApiResponseStatus.SUCCESS) {

                // Each draft emission resets selectedCount from the draft's size, so a draft with
                // one bundle against a limit of 2 leaves room for one more selection.
                viewModel.fetchCurrentSi().observe(this) { siContainer ->
                    // Events already in the draft count toward the limit too.
                    selectedCount = siContainer!!.selectedPPVBundles?.size ?: 0

                    packAdapter = SlotGroupAdapter(
                        metrics,
                        activity!!,
                        response.data,
                        siContainer.ppvBundles,
                        { event ->
                            if (event.canBook == true) {
                                // The count is raised before toggleEvent, so the next tap already
                                // sees it; once the limit is reached, nothing is toggled.
                                if (selectedCount < viewModel.page) {
                                    selectedCount++
                                    event.isSelected = true
                                    viewModel.toggleEvent(event, true)
                                } else {
                                    // No dialog appears when the activity is gone or finishing.
                                    // The message ends in "events." only when page is above 1.
                                    activity?.let {
                                        if (!it.isFinishing) {
                                            ViewUtils.showAlertDialog(
                                                it as AppCompatActivity,
                                                "Not Allowed",
                                                "You are allowed to book ${viewModel.page} number of " +
                                                        if (viewModel.page > 1) "events." else "event."
                                            )
                                        }
                                    }
                                }
                            } else {
                                // This branch runs when canBook is false or null, because only
                                // true counts as bookable.
                                activity?.let {
                                    if (!it.isFinishing) {
                                        ViewUtils.showAlertDialog(
                                            it as AppCompatActivity,
                                            "Not Allowed",
                                            "You have already purchased this movie the maximum number " +
                                                    "of times, please book some other movie."
                                        )
                                    }
                                }
                            }
                        },
                        { event ->
                            selectedCount--
                            event.isSelected = false
                            // Deselecting lowers the count and removes the event from the view
                            // model, which frees a slot under the limit.
                            viewModel.toggleEvent(event, false)
                        },
                        {
                            packsRouter.onRetry()
                        }
                    )

                    exPacks.setAdapter(packAdapter)

                    // Keep only the newly expanded group open
                    exPacks.setOnGroupExpandListener { groupPosition ->
                        for (i in response.data!!.genres.indices) {
                            // The loop covers only positions below response.data's genre count.
                            if (i != groupPosition) {
                                exPacks.collapseGroup(i)
                            }
                        }
                    }

                    ViewUtils.hide(loading)
                }

            } else {
                // On failure the loading panel stays visible as a message area: its progress bar
                // is hidden and the status text becomes the API message.
                ViewUtils.show(loading)
                ViewUtils.hide(view.findViewById<ProgressBar>(R.id.pb))
                ViewUtils.show(view.findViewById<TextView>(R.id.tv_loading_status))
                view.findViewById<TextView>(R.id.tv_loading_status).text = response.apiMessage
            }
        }

        // The cast fails when the host isn't ChangeOrderActivity; the exception is swallowed and
        // search filtering is not set up. Queries that arrive before the adapter exists are
        // skipped by the safe calls.
        try {
            (activity as ChangeOrderActivity).searchQuery.observe(this) { query ->
                packAdapter?.filter?.filter(query)
            }
        } catch (ignored: Exception) {}
    }

    /**
     * On each draft emission, a null container or an empty selection shows a toast; otherwise the
     * cart screen opens.
     */
    fun observePacks() {

        viewModel.fetchCurrentSi().observe(this) { container ->

            if (container?.selectedPPVBundles.isNullOrEmpty()) {
                Toast.makeText(
                    context,
                    "Please select at least one event.",
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                chgRouter.showBrowseMovieCart()
            }
        }
    }
}
