/*
 * Base for the PPV pack screen. It inflates the PPV layout, hides the broadcaster placeholder and
 * sets a default status text. createViewModel also builds the two navigators that subclasses use.
 * The view model is the activity-scoped OrderAcquisitionViewModel, so selection state is shared
 * across fragments of the same activity.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.packs.ppv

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
import com.zalmevex.agilelab.bossdth.sdk.view.ViewUtils
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.OrderAcquisitionViewModel
import com.zalmevex.agilelab.bossdth.sdk.view.order.change.ChangeOrderNavigator
import com.zalmevex.agilelab.bossdth.sdk.view.tariff.adapter2.SlotGroupAdapter

abstract class PackSelectionBaseFragment : BaseFragment<OrderAcquisitionViewModel>() {
    protected var packAdapter: SlotGroupAdapter? = null
    lateinit var packsRouter: LifecycleCallbacks
    lateinit var chgRouter: ChangeOrderNavigator

    override fun createViewModel(): OrderAcquisitionViewModel {
        // The routers are assigned only here. Reading them before createViewModel runs throws
        // UninitializedPropertyAccessException, and a host that isn't an AppCompatActivity fails
        // the cast.
        packsRouter = ServiceLocator.createNavigationPresenter(activity as AppCompatActivity)
        chgRouter = ServiceLocator.createChangeOrderPresenter(activity as AppCompatActivity)
        return ViewModelProvider(requireActivity()).get(
            OrderAcquisitionViewModel::class.java
        )
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.mboss_fragment_ppv_view, container, false)
    }

    override fun setupViews(view: View) {
        val placeholderTv = view.findViewById<TextView>(R.id.tv_broadcaster_bundle_placeholder)
        ViewUtils.hide(placeholderTv)
        val loadingStatus = view.findViewById<TextView>(R.id.tv_loading_status)
        // Subclasses may overwrite this default text, for example with an API message when a fetch
        // fails.
        loadingStatus.text = "No Movie PPV Bundles selected"
    }
}
