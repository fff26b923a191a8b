/*
 * Builds the three-tab pack pager for ChangeOrderActivity, holding an ExpandablePacksFragment in
 * the ADD flow, a GenrePacksFragment and an ExpandableTariffFragment. buildTabs shows the search
 * bar and resets any search first. It then stores a callback on the pager that attaches a
 * TabPagerAdapter and a page listener once the pager hands over its view, and that listener resets
 * the search again on every tab change. Each helper casts the activity to ChangeOrderActivity, so
 * any other activity makes buildTabs throw ClassCastException.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.order.tabs

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.zalmevex.agilelab.bossdth.sdk.domain.AppFeature
import com.zalmevex.agilelab.bossdth.sdk.view.PacksFragment as PacksPagerFragment
import com.zalmevex.agilelab.bossdth.sdk.view.TabPagerAdapter
import com.zalmevex.agilelab.bossdth.sdk.view.order.change.ChangeOrderActivity
import com.zalmevex.agilelab.bossdth.sdk.view.packs.GenrePacksFragment as PacksFragment2
import com.zalmevex.agilelab.bossdth.sdk.view.packs2.ExpandablePacksFragment
import com.zalmevex.agilelab.bossdth.sdk.view.pack.fragment.ExpandableTariffFragment

internal class ChangeOrderTabsBuilder(private val activity:AppCompatActivity) {

    private fun showLoading(){
        (activity as ChangeOrderActivity).setSearchBarVisible(true)
    }

    private fun hideHeader(){
        (activity as ChangeOrderActivity).resetSearchIfNotEmpty()
    }

    /**
     * Returns the pager with its tab fragments created but not attached; they reach an adapter
     * only when onViewInflated runs.
     */
    fun buildTabs():PacksPagerFragment{
        showLoading()
        hideHeader()

        val pager = PacksPagerFragment()
        val offerPacks = ExpandablePacksFragment()
        // This flow type is what sets this pager apart from the one MyOffersTabsBuilder builds
        // from the same fragment classes, which passes MYOP.
        offerPacks.flowType = "ADD"
        val broadcaster = PacksFragment2()
        val aLaCarta = ExpandableTariffFragment()

            pager.onViewInflated = {
                with(it) {
                    // The pager's child fragment manager nests the three tab fragments under the
                    // pager, and the fragment list and the title list are passed in the same
                    // order.
                    adapter = TabPagerAdapter(
                        pager.childFragmentManager,
                        listOf(offerPacks, broadcaster, aLaCarta),
                        listOf(
                            AppFeature.BROADCASTER_BUNDLE_SELECT.featureName,
                            AppFeature.A_LA_CARTA_BUNDLE_SELECT.featureName,
                            "VAS"
                        )
                    )

                    addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                        override fun onPageScrolled(
                            position: Int,
                            positionOffset: Float,
                            positionOffsetPixels: Int
                        ) {
                        }

                        override fun onPageSelected(position: Int) {
                            hideHeader()
                        }

                        override fun onPageScrollStateChanged(state: Int) {
                        }
                    })
                }
            }

        return pager
    }
}
