/*
 * Common base for the bundle pack pages, each sharing the activity-scoped
 * OrderAcquisitionViewModel and a navigation presenter. createViewModel builds both before the
 * view exists, so packsRouter is ready by the time any subclass callback uses it. setupViews
 * inflates nothing itself but leaves the loading layout visible, hides the placeholder and sets
 * the loading status text. Subclasses call super.setupViews first and then replace the loading
 * state with their own list once data arrives.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.bundle.pack

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.zalmevex.agilelab.bossdth.resources.LayoutRes
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.di.ServiceLocator
import com.zalmevex.agilelab.bossdth.navigation.LifecycleCallbacks
import com.zalmevex.agilelab.bossdth.sdk.view.BaseFragment
import com.zalmevex.agilelab.bossdth.sdk.view.ViewUtils
import com.zalmevex.agilelab.bossdth.sdk.view.bundle.pack.adapter.TariffSelectAdapter
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.OrderAcquisitionViewModel

abstract class AbViewFragment internal constructor() : BaseFragment<OrderAcquisitionViewModel>() {
    /**
     * Assigned in createViewModel; reading it before that call throws because it is lateinit.
     */
    lateinit var packsRouter: LifecycleCallbacks
    /**
     * Left for subclasses to fill in; stays null until a subclass creates its adapter, so callers
     * use safe calls.
     */
    var adapter: TariffSelectAdapter? = null
    override fun createViewModel(): OrderAcquisitionViewModel {
        // The cast needs the host activity to be an AppCompatActivity.
        packsRouter = ServiceLocator.createNavigationPresenter(
            activity as AppCompatActivity
        )
        return ViewModelProvider(requireActivity()).get(
            OrderAcquisitionViewModel::class.java
        )
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(LayoutRes.mboss_fragment_ab_view, container, false)
    }

    override fun setupViews(view: View) {
        // Visible by default, so the "No Nimbus Bundles selected" text shows until a subclass
        // hides l_loading.
        setLoadingVisible(true)
        val tvPlaceholder = view.findViewById<TextView>(ViewIds.tv_ab_placeholder)
        ViewUtils.hide(tvPlaceholder)
        (view.findViewById<View>(ViewIds.tv_loading_status) as TextView).text = "No Nimbus Bundles selected"
    }

    /**
     * Uses requireView, so it may only run once the fragment's view has been created.
     */
    private fun setLoadingVisible(visible: Boolean) {
        ViewUtils.setVisible(requireView().findViewById<View>(ViewIds.l_loading), visible)
    }
}
