/*
 * Builds the bundle pager for OrderActivity with three tabs: offer packs, broadcaster bundles and
 * à la carte packs, each titled by an AppFeature name. buildTabs shows the search and resets it.
 * It then sets a callback that, once the pager has its view, attaches the adapter, adds a listener
 * that resets the search on each page change, and sets the offscreen limit. The activity must be
 * an OrderActivity, or the casts throw.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.order.tabs

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.zalmevex.agilelab.bossdth.sdk.domain.AppFeature
import com.zalmevex.agilelab.bossdth.sdk.view.TabPagerAdapter
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.OrderActivity
import com.zalmevex.agilelab.bossdth.sdk.view.bundle.BundlePagerFragment
import com.zalmevex.agilelab.bossdth.sdk.view.bundle.pack.OfferPacksFragment
import com.zalmevex.agilelab.bossdth.sdk.view.packs.PacksFragment
import com.zalmevex.agilelab.bossdth.sdk.view.packs2.BroadcasterBundleSelectFragment

internal class OrderTabsBuilder(private val activity:AppCompatActivity) {
    private fun showLoading(){
        (activity as OrderActivity).setSearchVisible(true)
    }

    private fun hideHeader(){
        (activity as OrderActivity).resetSearchIfNotEmpty()
    }

    fun buildTabs():BundlePagerFragment{
        showLoading()
        hideHeader()

        val pager = BundlePagerFragment()
        val offerPacks = OfferPacksFragment()
        val broadcaster = BroadcasterBundleSelectFragment()
        val aLaCarta = PacksFragment()


        pager.onViewInflated = {
            with(it) {

                adapter = TabPagerAdapter(
                    pager.childFragmentManager,
                    listOf(offerPacks, broadcaster, aLaCarta),
                    listOf(
                        AppFeature.AIRTEL_BUNDLE_SELECT.featureName,
                        AppFeature.BROADCASTER_BUNDLE_SELECT.featureName,
                        AppFeature.A_LA_CARTA_BUNDLE_SELECT.featureName
                    )
                )

                addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    }

                    override fun onPageSelected(position: Int) {
                        hideHeader()
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                    }
                })
                // With three tabs, keeping two pages on each side of the current one keeps every
                // tab alive. For example, from tab 0 both tabs 1 and 2 stay created, so swiping
                // back never rebuilds a tab fragment.
                offscreenPageLimit = 2
            }
        }
        return pager
    }
}
