/*
 * Builds a PacksFragment with three tabs: broadcaster, a-la-carte and VAS screens. The child
 * fragments are created immediately, but they are handed to a TabPagerAdapter only when
 * onViewInflated supplies the pager. That callback then hides the ChangeOrderActivity search bar.
 * Neither isProceedEnabled nor onProceed is set here.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.order.tabs

import androidx.appcompat.app.AppCompatActivity
import com.zalmevex.agilelab.bossdth.sdk.domain.AppFeature
import com.zalmevex.agilelab.bossdth.sdk.view.PacksFragment
import com.zalmevex.agilelab.bossdth.sdk.view.TabPagerAdapter
import com.zalmevex.agilelab.bossdth.sdk.view.order.change.ChangeOrderActivity
import com.zalmevex.agilelab.bossdth.sdk.view.packs.BundlePacksFragment
import com.zalmevex.agilelab.bossdth.sdk.view.packs2.SelectedBundlesFragment as BroadcasterPacksFragment
import com.zalmevex.agilelab.bossdth.sdk.view.pack.fragment.VasFragment

class OrderTabsBuilder2(private val activity: AppCompatActivity) {

    /**
     * Casts the activity, so it must be a ChangeOrderActivity or the view setup throws
     * ClassCastException.
     */
    private fun unlockOrder(){
        (activity as ChangeOrderActivity).setSearchBarVisible(false)

    }

    fun createTabs(): PacksFragment{
        val packsFragment = PacksFragment()
        val broadcastChildFragment = BroadcasterPacksFragment()
        val airtelChildFragment = BundlePacksFragment()
        val vasChildFragment = VasFragment()

        // Fragments and titles are given in matching order, three each. The offscreen limit of 3
        // keeps every tab within reach of the current one.
        packsFragment.onViewInflated = {
            it.adapter =
                TabPagerAdapter(
                    packsFragment.childFragmentManager, arrayListOf(
                        broadcastChildFragment, airtelChildFragment, vasChildFragment
                    ), arrayListOf(
                        AppFeature.BROADCASTER_BUNDLE_SELECT.featureName,
                        AppFeature.A_LA_CARTA_BUNDLE_SELECT.featureName, "VAS"
                    )
                )
            it.offscreenPageLimit = 3
            unlockOrder()
        }
        return packsFragment
    }
}
