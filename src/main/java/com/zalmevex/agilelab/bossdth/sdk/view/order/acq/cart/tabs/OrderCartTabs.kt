/*
 * Hides the search bar of the acquisition OrderActivity and returns a PacksFragment whose pager
 * holds three tabs once inflated: tariff packs, broadcaster bundles, and grid packs. Unlike the
 * change-order builders, it casts to OrderActivity, so it must be created from that screen.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.order.acq.cart.tabs

import androidx.appcompat.app.AppCompatActivity
import com.zalmevex.agilelab.bossdth.sdk.domain.AppFeature
import com.zalmevex.agilelab.bossdth.sdk.view.PacksFragment
import com.zalmevex.agilelab.bossdth.sdk.view.TabPagerAdapter
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.OrderActivity
import com.zalmevex.agilelab.bossdth.sdk.view.packs.GridPacksFragment
import com.zalmevex.agilelab.bossdth.sdk.view.packs2.BroadcasterBundleFragment
import com.zalmevex.agilelab.bossdth.sdk.view.bundle.pack.TariffPacksFragment

internal class OrderCartTabs(private val activity: AppCompatActivity) {
    /**
     * The cast throws ClassCastException for any other activity type.
     */
    private fun disableOrderScreen() {
         (activity as OrderActivity).setSearchVisible(false)
    }

    fun createFragment(): PacksFragment {
        disableOrderScreen()
        val packsFragment = PacksFragment()
        val airtelBundleSelectFragment = TariffPacksFragment()
        val broadcasterBundle = BroadcasterBundleFragment()
        val gridPacksFragment = GridPacksFragment()
        // Titles pair with fragments by index. With three tabs and offscreenPageLimit 2, every tab
        // is within two pages of any other. For example, from tab one both tab two and tab three
        // are retained, so all three are kept rather than destroyed as the user swipes.
        packsFragment.onViewInflated = { viewPager ->
            viewPager.adapter = TabPagerAdapter(
                packsFragment.childFragmentManager,
                listOf(
                    airtelBundleSelectFragment,
                    broadcasterBundle,
                    gridPacksFragment
                ),
                listOf(
                    AppFeature.AIRTEL_BUNDLE_SELECT.featureName,
                    AppFeature.BROADCASTER_BUNDLE_SELECT.featureName,
                    AppFeature.A_LA_CARTA_BUNDLE_SELECT.featureName
                )
            )
            viewPager.offscreenPageLimit = 2
        }
        return packsFragment
    }
}
