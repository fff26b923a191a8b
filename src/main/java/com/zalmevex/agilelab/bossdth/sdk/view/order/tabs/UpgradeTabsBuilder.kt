/*
 * Builds the upgrade version of the tabbed pack screen. It has four child screens under the same
 * four titles BundleTabsBuilder uses, and the expandable packs screen is tagged with flow type
 * "PKG_UPGD". Before building, it shows the ChangeOrderActivity search bar and resets the search.
 * After inflation, a page listener repeats that reset on each tab switch.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.order.tabs

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.zalmevex.agilelab.bossdth.sdk.domain.AppFeature
import com.zalmevex.agilelab.bossdth.sdk.view.PacksFragment
import com.zalmevex.agilelab.bossdth.sdk.view.TabPagerAdapter
import com.zalmevex.agilelab.bossdth.sdk.view.bundle.pack.OfferPacksFragment2
import com.zalmevex.agilelab.bossdth.sdk.view.order.change.ChangeOrderActivity
import com.zalmevex.agilelab.bossdth.sdk.view.pack.fragment.ExpandableTariffFragment
import com.zalmevex.agilelab.bossdth.sdk.view.packs.GenrePacksFragment as PacksFragment2
import com.zalmevex.agilelab.bossdth.sdk.view.packs2.ExpandablePacksFragment

class UpgradeTabsBuilder(private val activity: AppCompatActivity) {

    /**
     * Both helpers require the activity to be a ChangeOrderActivity, or the cast throws
     * ClassCastException.
     */
    private fun lockOrder() {
        (activity as ChangeOrderActivity).setSearchBarVisible(true)
    }
    private fun clearOrder() {
        (activity as ChangeOrderActivity).resetSearchIfNotEmpty()
    }

    fun createTabs():PacksFragment{
        // These run as soon as createTabs is called, before the fragment is shown, and lockOrder
        // goes first.
        lockOrder()
        clearOrder()
        val packsFragment = PacksFragment()
        val offersChildFragment = OfferPacksFragment2()
        val airtelChildFragment = ExpandablePacksFragment()
        // flowType is set before the fragment is given to the adapter.
        airtelChildFragment.flowType = "PKG_UPGD"
        val broadcastChildFragment = PacksFragment2()
        val vasChildFragment = ExpandableTariffFragment()
        // The adapter is attached before the listener, and both wait for the inflated pager.
        packsFragment.onViewInflated = {
            it.adapter =
                TabPagerAdapter(
                    packsFragment.childFragmentManager, arrayListOf(
                        offersChildFragment, airtelChildFragment, broadcastChildFragment, vasChildFragment
                    ), arrayListOf(
                        AppFeature.AIRTEL_BUNDLE_SELECT.featureName, AppFeature.BROADCASTER_BUNDLE_SELECT.featureName,
                        AppFeature.A_LA_CARTA_BUNDLE_SELECT.featureName, "VAS"
                    )
                )
            it.addOnPageChangeListener(object: ViewPager.OnPageChangeListener{
                // Scroll progress and scroll state are ignored, and only a settled page selection
                // acts.
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

                override fun onPageScrollStateChanged(value: Int) {}

                // Every selected page, including a return to an earlier tab, calls
                // resetSearchIfNotEmpty through clearOrder.
                override fun onPageSelected(value: Int) {
                    clearOrder()
                }
            })
            it.offscreenPageLimit = 2
        }
        return packsFragment
    }
}
