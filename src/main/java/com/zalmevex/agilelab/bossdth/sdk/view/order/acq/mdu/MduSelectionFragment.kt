/*
 * Shows a bottom sheet listing MDU details from the activity-scoped OrderAcquisitionViewModel and
 * lets the user pick one. setupView connects the list to the view model's MDU LiveData. A row tap
 * stores the choice through selectMduDetail and dismisses, and the close icon stores null instead.
 * The sheet is set not cancelable, so back presses and outside taps do not close it.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.order.acq.mdu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.resources.LayoutRes
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.mdu.MduDetail
import com.zalmevex.agilelab.bossdth.sdk.view.BaseBottomSheetFragment
import com.zalmevex.agilelab.bossdth.sdk.view.OnItemClickListener
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.OrderAcquisitionViewModel

class MduSelectionFragment : BaseBottomSheetFragment<OrderAcquisitionViewModel>() {

    private var rootView: View? = null
    private var adapter: MduAdapter? = null


    /**
     * Using the activity as owner shares this instance with the host activity and any of its
     * fragments that ask the same way.
     */
    override fun createViewModel(): OrderAcquisitionViewModel {
        return ViewModelProvider(requireActivity()).get(OrderAcquisitionViewModel::class.java)
    }

    override fun createView(inflater: LayoutInflater, group: ViewGroup?): View {
        rootView = inflater.inflate(LayoutRes.mboss_fragment_mdu_selection, group, false)
        return rootView!!
    }

    override fun setupView(view: View) {
        rootView?.findViewById<ImageView>(ViewIds.iv_close)?.setOnClickListener {
            dismissWithNoSelection()
        }
        isCancelable = false
        adapter = MduAdapter(mduClickListener)
        rootView?.findViewById<RecyclerView>(ViewIds.rv_mdus)?.layoutManager =
            LinearLayoutManager(context)
        rootView?.findViewById<RecyclerView>(ViewIds.rv_mdus)?.adapter = adapter
        // The adapter is created above before observing, so adapter!! holds, and each emission
        // replaces the whole list.
        getViewModel()?.getMduDetailsLiveData()?.observe(this, Observer { mdus -> adapter!!.updateMdus(mdus) })
    }

    /**
     * Initialised at construction, before setupView builds the adapter. It acts only when exactly
     * one item arrives.
     */
    private val mduClickListener = OnItemClickListener { obj ->
        if (obj.size == 1) {
            getViewModel()?.selectMduDetail(obj[0] as MduDetail)
            dismiss()
        }
    }

    private fun dismissWithNoSelection() {
        getViewModel()?.selectMduDetail(null)
        dismiss()
    }

    companion object {
        fun newInstance(bundle: Bundle?): MduSelectionFragment {
            val fragment = MduSelectionFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

}
