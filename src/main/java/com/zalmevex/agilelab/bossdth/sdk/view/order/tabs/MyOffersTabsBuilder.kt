/*
 * Builds the same three-tab pager as the change-order flow for use inside ChangeOrderActivity,
 * with the ExpandablePacksFragment set to the MYOP flow. buildTabs shows the search bar and clears
 * any search first. It leaves the adapter and page listener to a callback the pager runs with its
 * view, so nothing is attached while buildTabs runs.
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

internal class MyOffersTabsBuilder(private val activity:AppCompatActivity) {

    private fun showLoading(){
        (activity as ChangeOrderActivity).setSearchBarVisible(true)
    }

    private fun hideHeader(){
        (activity as ChangeOrderActivity).resetSearchIfNotEmpty()
    }

    fun buildTabs():PacksPagerFragment{
        showLoading()
        hideHeader()

        val pager = PacksPagerFragment()
        val offerPacks = ExpandablePacksFragment()
        // MYOP is the only difference from ChangeOrderTabsBuilder, which passes ADD to the same
        // fragment type.
        offerPacks.flowType = "MYOP"
        val broadcaster = PacksFragment2()
        val aLaCarta = ExpandableTariffFragment()
        // The pager keeps this callback and calls it later with the view to configure; buildTabs
        // itself never calls it.
        pager.onViewInflated = {
            with(it) {

                adapter = TabPagerAdapter(
                    pager.childFragmentManager,
                    listOf(offerPacks, broadcaster, aLaCarta),
                    listOf(
                        AppFeature.BROADCASTER_BUNDLE_SELECT.featureName,
                        AppFeature.A_LA_CARTA_BUNDLE_SELECT.featureName,
                        "VAS"
                    )
                )

                // Only page selection does anything: each tab change calls resetSearchIfNotEmpty,
                // and scroll offsets and scroll state are ignored.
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
