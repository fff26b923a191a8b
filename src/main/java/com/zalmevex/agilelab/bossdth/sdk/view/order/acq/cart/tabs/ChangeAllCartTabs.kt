/*
 * Builds the cart tab host for a change order. It first hides the change-order search bar, then
 * returns a PacksFragment whose pager gets four tabs: tariff packs, broadcaster bundles, grid
 * packs, and the aliased PacksFragment2 titled "VAS". All child fragments are created up front,
 * but the adapter is attached only when PacksFragment invokes onViewInflated. The returned
 * fragment has no adapter before that call.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.order.acq.cart.tabs

import androidx.appcompat.app.AppCompatActivity
import com.zalmevex.agilelab.bossdth.sdk.domain.AppFeature
import com.zalmevex.agilelab.bossdth.sdk.view.PacksFragment
import com.zalmevex.agilelab.bossdth.sdk.view.TabPagerAdapter
import com.zalmevex.agilelab.bossdth.sdk.view.order.change.ChangeOrderActivity
import com.zalmevex.agilelab.bossdth.sdk.view.packs.GridPacksFragment
import com.zalmevex.agilelab.bossdth.sdk.view.packs2.BroadcasterBundleFragment
import com.zalmevex.agilelab.bossdth.sdk.view.bundle.pack.TariffPacksFragment
import com.zalmevex.agilelab.bossdth.sdk.view.pack.fragment.PacksFragment as PacksFragment2

internal class ChangeAllCartTabs(private val activity: AppCompatActivity) {

    /**
     * The `as` cast throws ClassCastException unless the activity is a ChangeOrderActivity.
     */
    private fun disableChangeOrderScreen() {
        (activity as ChangeOrderActivity).setSearchBarVisible(false)
    }

    fun createFragment(): PacksFragment {
        disableChangeOrderScreen()
        val packsFragment = PacksFragment()
        val airtelBundleSelectFragment = TariffPacksFragment()
        val broadcasterBundle = BroadcasterBundleFragment()
        val gridPacksFragment = GridPacksFragment()
        val packFragment = PacksFragment2()
        // Fragments and titles are paired by index, so both lists must keep the same order and
        // length. childFragmentManager is read only when this lambda runs, which nests the tabs
        // under packsFragment. With offscreenPageLimit 2 and four tabs, sitting on the first tab
        // keeps tabs two and three alive, while the VAS tab is created only once the user moves
        // closer to it.
        packsFragment.onViewInflated = { viewPager ->
            viewPager.adapter = TabPagerAdapter(
                packsFragment.childFragmentManager,
                listOf(
                    airtelBundleSelectFragment,
                    broadcasterBundle,
                    gridPacksFragment,
                    packFragment
                ),
                listOf(
                    AppFeature.AIRTEL_BUNDLE_SELECT.featureName,
                    AppFeature.BROADCASTER_BUNDLE_SELECT.featureName,
                    AppFeature.A_LA_CARTA_BUNDLE_SELECT.featureName,
                    "VAS"
                )
            )
            viewPager.offscreenPageLimit = 2

        }

        return packsFragment
    }
}
