/*
 * Base for the pack list fragments: it inflates the shared layout and starts with the list shown
 * and the placeholder hidden. In createViewModel it binds both routers and fetches the
 * activity-scoped OrderAcquisitionViewModel.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.pack.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.zalmevex.agilelab.bossdth.R
import com.zalmevex.agilelab.bossdth.di.ServiceLocator
import com.zalmevex.agilelab.bossdth.navigation.LifecycleCallbacks
import com.zalmevex.agilelab.bossdth.navigation.MainView
import com.zalmevex.agilelab.bossdth.sdk.view.BaseFragment
import com.zalmevex.agilelab.bossdth.sdk.view.hide
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.OrderAcquisitionViewModel
import com.zalmevex.agilelab.bossdth.sdk.view.packs3.GenreTariffAdapter
import com.zalmevex.agilelab.bossdth.sdk.view.setVisible
import kotlinx.android.synthetic.main.mboss_fragment_vas.view.*

abstract class PacksBaseFragment: BaseFragment<OrderAcquisitionViewModel>() {

    // Set in createViewModel, so reading it or orderRouter before that call throws
    // UninitializedPropertyAccessException.
    lateinit var packsRouter: LifecycleCallbacks

    lateinit var orderRouter: MainView

    internal var adapter: GenreTariffAdapter? = null

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = inflater.inflate(R.layout.mboss_fragment_vas, container, false)

        return view
    }

    // Subclasses call this first and then show the placeholder again when their data turns out to
    // be empty.
    override fun setupViews(view: View) {

        view.rv_packs.setVisible(true)
        view.tv_placeholder.hide()

    }

    override fun createViewModel(): OrderAcquisitionViewModel {
        // Both casts throw if the fragment's host is not an AppCompatActivity.
        packsRouter = ServiceLocator.createNavigationPresenter(activity as AppCompatActivity)
        orderRouter = ServiceLocator.createCartPresenter(activity as AppCompatActivity)
        // Scoped to the activity, so every fragment in it gets the same instance and sees the same
        // selectedTariff.
        val activityVm = ViewModelProvider(requireActivity()).get(OrderAcquisitionViewModel::class.java)

        return activityVm
    }
}
