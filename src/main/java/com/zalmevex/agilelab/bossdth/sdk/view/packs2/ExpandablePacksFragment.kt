/*
 * Shows broadcaster bundle packs grouped by genre in an expandable list and hides the recycler
 * list. setupViews observes the pack details from the view model. On success it also observes the
 * current selection, then builds a TariffGenreAdapter whose callbacks send bundle toggles and
 * tariff taps back to the view model. A failed response shows the API message in the loading area
 * instead. flowType must be assigned before setupViews runs, because the last call passes it to
 * start the load that feeds the observer.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.packs2

import android.util.DisplayMetrics
import android.view.View
import android.widget.ExpandableListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.R
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.ApiResponseStatus
import com.zalmevex.agilelab.bossdth.sdk.view.hide
import com.zalmevex.agilelab.bossdth.sdk.view.setVisible
import com.zalmevex.agilelab.bossdth.sdk.view.show
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.OrderAcquisitionViewModel
import com.zalmevex.agilelab.bossdth.sdk.view.order.change.ChangeOrderActivity
import com.zalmevex.agilelab.bossdth.sdk.view.tariff.adapter2.TariffGenreAdapter

class ExpandablePacksFragment : BasePacksFragment() {
    lateinit  var flowType:String
    override fun setupViews(view: View) {
        super.setupViews(view)
        view.findViewById<RecyclerView>(R.id.rv_packs).setVisible(false)
        view.findViewById<ExpandableListView>(R.id.exp_packs).setVisible(true)
        view.findViewById<ConstraintLayout>(R.id.l_loading).show()
        val displayMetrics = DisplayMetrics()
        // Fills the metrics from the activity's default display for the adapter; if the fragment
        // has no activity, the metrics stay unfilled.
        activity?. windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        viewModel.packDetailLiveData.observe(viewLifecycleOwner) { d->
            if (d!!.apiResponseStatus == (ApiResponseStatus.SUCCESS)){
                viewModel.fetchCurrentSi().observe(viewLifecycleOwner){a->
                    adapter = TariffGenreAdapter(displayMetrics,activity!!,
                        d.data!!,a?.broadcasterBundles,
                        { viewModel.toggleBroadcasterBundle(it, status = true) },
                        { viewModel.toggleBroadcasterBundle(it, status = false) },
                        {
                            // Tapping a tariff stores it as the view model's selection, then calls
                            // the router's onRetry.
                            viewModel.selectedTariff = it
                            packsRouter.onRetry()
                        })
                    view.findViewById<ExpandableListView>(R.id.exp_packs).setAdapter(adapter)
                    // keep only the newly expanded group open
                    view.findViewById<ExpandableListView>(R.id.exp_packs).setOnGroupExpandListener {
                            // For example, with four genres, expanding group 2 collapses groups 0,
                            // 1 and 3; collapsing a group that is already closed just returns
                            // false.
                            groupPosition ->
                        val len = d.data.genres.size
                        for (i in 0 until len) {
                            if (i != groupPosition) {
                                view.findViewById<ExpandableListView>(R.id.exp_packs).collapseGroup(i)
                            }
                        }
                    }
                    // The loading overlay is hidden only after the adapter is attached, so it
                    // covers the list until both the details and the current selection have
                    // arrived.
                    view.findViewById<ConstraintLayout>(R.id.l_loading).hide()

                }
            }else{
                view.findViewById<ConstraintLayout>(R.id.l_loading).show()
                // On failure the overlay stays up, with the spinner hidden and the response
                // message shown in its place.
                view.findViewById<ProgressBar>(R.id.pb).hide()
                view.findViewById<TextView>(R.id.tv_loading_status).show()
               view.findViewById<TextView>(R.id.tv_loading_status).text = d.apiMessage
            }
        }
        // The cast throws when the host is not a ChangeOrderActivity; the exception is swallowed,
        // and search text is then not applied to this list.
        try {
            (activity as ChangeOrderActivity).searchQuery.observe(this)
            {
                adapter?.filter?.filter(it)
            }
        }catch (_:Exception){}
        viewModel.loadBbpPackDetails(flowType)
    }
}
