/*
 * Hosts a two-tab pager in the order-acquisition flow: first a PackInfoFragment built from the
 * isTariff and isOffer flags in its arguments, then a ChannelsFragment. It uses the
 * activity-scoped OrderAcquisitionViewModel, and the TabLayout takes its tabs from the ViewPager's
 * adapter.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.channels

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.zalmevex.agilelab.bossdth.resources.LayoutRes
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.sdk.view.BaseFragment
import com.zalmevex.agilelab.bossdth.sdk.view.TabPagerAdapter
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.OrderAcquisitionViewModel
import com.google.android.material.tabs.TabLayout

class PackInfoFragment2 : BaseFragment<OrderAcquisitionViewModel>() {
    val viewCache: MutableMap<Int, View?> = mutableMapOf()
    companion object {
        // The bundle passed here is what setupViews reads later, and a null bundle makes the !!
        // there throw.
        fun newInstance(bundle: Bundle?): PackInfoFragment2 = PackInfoFragment2().apply {
            arguments = bundle
        }
    }
    override fun createViewModel(): OrderAcquisitionViewModel {
        // The view model is scoped to the activity, so other fragments in the same activity get
        // this same OrderAcquisitionViewModel instance.
        return ViewModelProvider(requireActivity()).get(OrderAcquisitionViewModel::class.java)

    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(LayoutRes.mboss_fragment_pack_info_wrapper, container, false)
    }

    override fun setupViews(view: View) {
        // Missing keys default to false, but a null arguments bundle throws here.
        val isOffer = arguments?.getBoolean("isOffer", false)!!
        val isTariff = arguments?.getBoolean("isTariff", false)!!
        val viewPager: ViewPager = view.findViewById(ViewIds.viewpager)
        // Pages and titles pair by index, so both lists must keep the same length and order.
        // childFragmentManager keeps the pages nested in this fragment.
        val adapter = TabPagerAdapter(childFragmentManager, listOf(PackInfoFragment(isTariff,isOffer), ChannelsFragment()), listOf("Pack Info", "Channels"))
        viewPager.adapter = adapter
        val tabLayout: TabLayout = view.findViewById(ViewIds.tablayout)
        tabLayout.setupWithViewPager(view.findViewById(ViewIds.viewpager))
    }

    override fun onDestroyView() {

        super.onDestroyView()
        clearViews()

    }

    override fun clearViews() {

        viewCache.clear()

    }


}
