/*
 * Shows the selected broadcaster bundles for the view model's selectedIndex as a two-column grid
 * and hides the expandable list and the spinner. Each emission from fetchSi takes one of two
 * paths. If the list is null or empty, it reveals the loading area and its status text. Otherwise
 * it builds a new TariffListAdapter, attaches it, and points the host activity's search query at
 * that adapter's filter. A tap on a tariff stores it in the view model and calls the router's
 * onRetry.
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
import com.zalmevex.agilelab.bossdth.sdk.view.hide
import com.zalmevex.agilelab.bossdth.sdk.view.setVisible
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.OrderActivity
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.OrderAcquisitionViewModel
import com.zalmevex.agilelab.bossdth.sdk.view.order.change.ChangeOrderActivity
import com.zalmevex.agilelab.bossdth.sdk.view.tariff.adapter2.TariffListAdapter

class GridPacksFragment : BasePacksFragment() {
    override fun setupViews(view: View) {
        super.setupViews(view)
        view.findViewById<RecyclerView>(R.id.rv_packs).setVisible(true)
        view.findViewById<ExpandableListView>(R.id.exp_packs).setVisible(false)
        view.findViewById<ConstraintLayout>(R.id.l_loading).hide()
        view.findViewById<ProgressBar>(R.id.pb).hide()
        viewModel.fetchSi(viewModel.selectedIndex).observe(this) {a->
            view.findViewById<ConstraintLayout>(R.id.l_loading).setVisible(a?.selectedBroadcasterBundles.isNullOrEmpty())
            view.findViewById<TextView>(R.id.tv_loading_status).setVisible(a?.selectedBroadcasterBundles.isNullOrEmpty())
            a?.selectedBroadcasterBundles?.let {
                val tariffListAdapter2 = TariffListAdapter(it) {
                    viewModel.selectedTariff = it
                    packsRouter.onRetry()
                }
                view.findViewById<RecyclerView>(R.id.rv_packs).layoutManager =
                    GridLayoutManager(activity, 2)
                view.findViewById<RecyclerView>(R.id.rv_packs).adapter = tariffListAdapter2
                // Observers owned by this fragment are removed first, so repeated emissions leave
                // one query observer from it, bound to the newest adapter. A host that is not an
                // OrderActivity makes the cast throw, and the exception is swallowed.
                try {
                    (activity as OrderActivity).searchQuery.removeObservers(this)
                    (activity as OrderActivity).searchQuery.observe(this) {
                        tariffListAdapter2.filter?.filter(it)
                    }
                }catch (_:Exception){}
                // Same registration for a ChangeOrderActivity host; each cast fails silently when
                // the host is of another type.
                try {
                    (activity as ChangeOrderActivity).searchQuery.removeObservers(this)
                    (activity as ChangeOrderActivity).searchQuery.observe(this) {
                        tariffListAdapter2.filter?.filter(it)
                    }
                }catch (_:Exception){}
            }
        }
    }
}
