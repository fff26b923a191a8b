/*
 * Returns a PacksFragment holding three tabs after hiding the change-order search bar: broadcaster
 * bundles, grid packs, and the aliased PacksFragment2 labelled "VAS". The tab fragments exist from
 * the moment createFragment runs. They reach the pager only when PacksFragment calls
 * onViewInflated with it.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.order.acq.cart.tabs

import androidx.appcompat.app.AppCompatActivity
import com.zalmevex.agilelab.bossdth.sdk.domain.AppFeature
import com.zalmevex.agilelab.bossdth.sdk.view.PacksFragment
import com.zalmevex.agilelab.bossdth.sdk.view.TabPagerAdapter
import com.zalmevex.agilelab.bossdth.sdk.view.order.change.ChangeOrderActivity
import com.zalmevex.agilelab.bossdth.sdk.view.packs.GridPacksFragment
import com.zalmevex.agilelab.bossdth.sdk.view.packs2.BroadcasterBundleFragment
import com.zalmevex.agilelab.bossdth.sdk.view.pack.fragment.PacksFragment as PacksFragment2

internal class ChangeCartVasTabs(private val activity: AppCompatActivity) {

    /**
     * The cast fails with ClassCastException for any activity that is not a ChangeOrderActivity.
     */
    private fun disableChangeOrderScreen() {
        (activity as ChangeOrderActivity).setSearchBarVisible(false)
    }

    fun createFragment(): PacksFragment {
        disableChangeOrderScreen()
        val packsFragment = PacksFragment()
        val broadcasterBundle = BroadcasterBundleFragment()
        val gridPacksFragment = GridPacksFragment()
        val packFragment = PacksFragment2()
        // The fragment list and the title list are matched index by index and must stay the same
        // length. The adapter uses packsFragment's child fragment manager, so these tabs live
        // under that fragment.
        packsFragment.onViewInflated = { viewPager ->
            viewPager.adapter = TabPagerAdapter(
                packsFragment.childFragmentManager,
                listOf(
                    broadcasterBundle,
                    gridPacksFragment,
                    packFragment
                ),
                listOf(
                    AppFeature.BROADCASTER_BUNDLE_SELECT.featureName,
                    AppFeature.A_LA_CARTA_BUNDLE_SELECT.featureName,
                    "VAS"
                )
            )
        }

        return packsFragment
    }
}
