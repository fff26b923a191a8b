/*
 * Shows a list of service history records taken from a view model shared with the hosting
 * activity. setupViews subscribes to fetchServiceHistory, and each emitted model goes to
 * showServiceHistory. That method binds a new adapter and layout manager to the RecyclerView, or
 * shows a toast when the model is null.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.servicerequest.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.resources.LayoutRes
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.servicerequest.ServiceHistoryDataModel
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.servicerequest.ServiceHistoryModel
import com.zalmevex.agilelab.bossdth.sdk.view.BaseFragment
import com.zalmevex.agilelab.bossdth.sdk.view.servicerequest.ServiceRequestViewModel

class ServiceHistoryFragment : BaseFragment<ServiceRequestViewModel>() {

    companion object Factory {
        /**
         * The bundle may be null, in which case the fragment simply has no arguments.
         */
        fun newInstance(bundle: Bundle?): ServiceHistoryFragment {
            return ServiceHistoryFragment().apply {
                arguments = bundle
            }
        }
    }

    /**
     * Scoped to the activity, so every fragment in that activity that asks this way gets the same
     * instance.
     */
    override fun createViewModel(): ServiceRequestViewModel =
        ViewModelProvider(requireActivity()).get(ServiceRequestViewModel::class.java)


    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(LayoutRes.mboss_fragment_sr_history, container, false)
    }

    private var serviceHistoryItems: List<ServiceHistoryDataModel>? = null

    override fun setupViews(view: View) {
        viewModel.run {
            // The fragment itself is the lifecycle owner, so updates are delivered while the
            // fragment is at least started.
            fetchServiceHistory().observe(this@ServiceHistoryFragment) {
                showServiceHistory(it)
            }
        }
    }

    /**
     * Each call replaces the list's adapter with a new one built from the latest model, so
     * repeated emissions redraw the whole list.
     */
    fun showServiceHistory(model: ServiceHistoryModel?) {
        if (model != null) {
            serviceHistoryItems = model.serviceHistoryModels
            val adapter =
                ServiceHistoryAdapter(context, serviceHistoryItems)
            // The view must already exist and contain sr_recycle_list; otherwise the !! throws a
            // NullPointerException.
            view?.findViewById<RecyclerView>(ViewIds.sr_recycle_list)!!.layoutManager =
                LinearLayoutManager(context)
            view?.findViewById<RecyclerView>(ViewIds.sr_recycle_list)!!.adapter = adapter


        } else {
            Toast.makeText(context, "No Record Found", Toast.LENGTH_SHORT).show()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
