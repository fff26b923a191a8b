/*
 * Base class for the pack screens. It creates the navigation presenter, takes
 * OrderAcquisitionViewModel from the hosting activity, inflates the shared layout and sets its
 * default status text. Subclasses call super.setupViews and then show either the grid or the
 * expandable list inside that layout. The packsAdapter field and packsRouter are shared with them.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.packs

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.zalmevex.agilelab.bossdth.R
import com.zalmevex.agilelab.bossdth.di.ServiceLocator
import com.zalmevex.agilelab.bossdth.navigation.LifecycleCallbacks
import com.zalmevex.agilelab.bossdth.sdk.view.BaseFragment
import com.zalmevex.agilelab.bossdth.sdk.view.tariff.adapter.GenreExpandableAdapter
import com.zalmevex.agilelab.bossdth.sdk.view.hide
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.OrderAcquisitionViewModel

/**
 * Shared base for the pack screens. The view model comes from the activity, so sibling fragments
 * share one OrderAcquisitionViewModel and its tariff selection.
 */
abstract class BasePacksFragment : BaseFragment<OrderAcquisitionViewModel>() {
    /**
     * packsRouter is assigned here, so it can be used only after the view model has been created.
     * The cast throws if the host is not an AppCompatActivity.
     */
    override fun createViewModel(): OrderAcquisitionViewModel {
        packsRouter =
            ServiceLocator.createNavigationPresenter(activity as AppCompatActivity)
        return ViewModelProvider(requireActivity()).get(OrderAcquisitionViewModel::class.java)
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View =
        inflater.inflate(R.layout.mboss_fragment_al_view, container, false)

    override fun setupViews(view: View) {
        view.findViewById<TextView>(R.id.tv_loading_status).text = "No ALa Carte Channels Selected"
        view.findViewById<TextView>(R.id.tv_al_bundle_placeholder).hide()
    }

    var viewCache = mutableMapOf<Int, View>()


    protected var packsAdapter: GenreExpandableAdapter? = null
    lateinit var packsRouter: LifecycleCallbacks
    /**
     * Clearing the cache when the view is destroyed drops View references that would otherwise
     * outlive the fragment's view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun clearViews() {
        viewCache.clear()
    }
}
