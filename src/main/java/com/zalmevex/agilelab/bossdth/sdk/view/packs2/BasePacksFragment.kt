/*
 * Sets up the layout, the shared OrderAcquisitionViewModel and the navigation callbacks that all
 * the pack screens use. createViewModel runs first and also assigns packsRouter. Subclasses call
 * super.setupViews before they change the same layout, because it hides the bundle placeholder and
 * puts the empty-state text into the status view, and they then show or hide their own widgets.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.packs2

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
import com.zalmevex.agilelab.bossdth.sdk.view.hide
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.OrderAcquisitionViewModel
import com.zalmevex.agilelab.bossdth.sdk.view.tariff.adapter2.TariffGenreAdapter

/**
 * Shared base for the pack screens: one layout, and an OrderAcquisitionViewModel scoped to the
 * activity so sibling fragments see the same selection state.
 */
abstract class BasePacksFragment : BaseFragment<OrderAcquisitionViewModel>() {

    /**
     * Stays null until a subclass builds an adapter, so callers reach it only through safe calls.
     */
    protected var adapter: TariffGenreAdapter? = null

    /**
     * It is assigned only in createViewModel, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var packsRouter: LifecycleCallbacks

    override fun createViewModel(): OrderAcquisitionViewModel {
        // The cast throws if the host activity is not an AppCompatActivity.
        packsRouter =
            ServiceLocator.createNavigationPresenter(activity as AppCompatActivity)
        // Using the activity as the owner makes every fragment in it get back the same instance.
        return ViewModelProvider(requireActivity())[OrderAcquisitionViewModel::class.java]
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container.
        return inflater.inflate(R.layout.mboss_fragment_bb_view, container, false)
    }

    override fun setupViews(view: View) {
        view.findViewById<TextView>(R.id.tv_broadcaster_bundle_placeholder).hide()
        // Subclasses that show tv_loading_status show this text as their empty state.
        view.findViewById<TextView>(R.id.tv_loading_status).text = "No Broadcaster Bundles selected"
    }

}
