/*
 * Shows order history as two swipeable tabs, with charging history first and payment history
 * second. setupViews builds the tab fragments and their titles as two lists, gives both to a
 * TabPagerAdapter on viewPager, and then binds tabLayout to that pager. The ViewModel comes from
 * the activity scope, so every other user of OrderHistoryViewModel in the same activity shares it.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.order.acq.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.zalmevex.agilelab.bossdth.R
import com.zalmevex.agilelab.bossdth.sdk.domain.AppFeature
import com.zalmevex.agilelab.bossdth.sdk.view.BaseFragment
import com.zalmevex.agilelab.bossdth.sdk.view.TabPagerAdapter
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.paymenthistory.ChargingSummaryFragment
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.paymenthistory.PaymentSummaryFragment
import com.google.android.material.tabs.TabLayout

class OrderHistoryFragment : BaseFragment<OrderHistoryViewModel>() {

    companion object {
        /**
         * The bundle may be null and is stored unchanged as the fragment arguments.
         */
        fun newInstance(bundle: Bundle?): OrderHistoryFragment {
            val fragment = OrderHistoryFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun createViewModel(): OrderHistoryViewModel =
        ViewModelProvider(requireActivity()).get(OrderHistoryViewModel::class.java)

    override fun createView(inflater: LayoutInflater, container: ViewGroup?) =
        inflater.inflate(R.layout.mboss_fragment_pack_info_channe_list_parent, container, false)

    override fun setupViews(view: View) {
        // Both lists are filled in step, so each title sits at the same index as its fragment;
        // adding a tab means adding to both in the same order.
        val fragmentTabs = ArrayList<Fragment>()
        val titles = ArrayList<String>()
        fragmentTabs.add(ChargingSummaryFragment())
        titles.add(AppFeature.CHARGING_HISTORY.featureName)
        fragmentTabs.add(PaymentSummaryFragment())
        titles.add(AppFeature.PAYMENT_HISTORY.featureName)
        // childFragmentManager is used because the tab pages are nested inside this fragment
        // rather than owned by the activity.
        view.findViewById<ViewPager>(R.id.viewPager).adapter =
            TabPagerAdapter(childFragmentManager, fragmentTabs, titles)
        // This runs after the adapter is set, because TabLayout builds its tabs from the pager's
        // current adapter.
        view.findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(
            view.findViewById(
                R.id.viewPager
            )
        )
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
