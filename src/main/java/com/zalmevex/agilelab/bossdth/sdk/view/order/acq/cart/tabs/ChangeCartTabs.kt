/*
 * Hides the change-order search bar and returns a PacksFragment whose pager shows three tabs once
 * its view is inflated: broadcaster bundles, grid packs, and the aliased PacksFragment2 under the
 * title "VAS". The child fragments are created immediately. The onViewInflated lambda captures
 * them and builds the adapter on packsFragment's child fragment manager.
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

internal class ChangeCartTabs(private val activity: AppCompatActivity) {

    /**
     * Throws ClassCastException unless the activity is a ChangeOrderActivity.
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
        // Titles pair with fragments by position, so reordering one list requires reordering the
        // other. No offscreenPageLimit is set here, so the pager keeps its default.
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
