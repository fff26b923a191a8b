/*
 * Builds a PacksFragment whose pager shows four child pack screens, plus a fifth event-list screen
 * when eventListAvailable is true. The child fragments and tab titles are created at once, but
 * they reach a TabPagerAdapter only inside onViewInflated, once the host supplies its pager. That
 * callback also hides the ChangeOrderActivity search bar. Proceed is switched off and given an
 * empty handler.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.order.tabs

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.zalmevex.agilelab.bossdth.sdk.domain.AppFeature
import com.zalmevex.agilelab.bossdth.sdk.view.PacksFragment
import com.zalmevex.agilelab.bossdth.sdk.view.TabPagerAdapter
import com.zalmevex.agilelab.bossdth.sdk.view.bundle.pack.OfferPacksScreenFragment
import com.zalmevex.agilelab.bossdth.sdk.view.order.change.ChangeOrderActivity
import com.zalmevex.agilelab.bossdth.sdk.view.packs.AlPacksFragment
import com.zalmevex.agilelab.bossdth.sdk.view.packs.ppv.PpvEventListFragment
import com.zalmevex.agilelab.bossdth.sdk.view.packs2.GridPacksFragment
import com.zalmevex.agilelab.bossdth.sdk.view.pack.fragment.OrderPacksFragment

class BundleTabsBuilder(private val activity: AppCompatActivity) {
    /**
     * The activity given to the constructor must be a ChangeOrderActivity, or this cast throws
     * ClassCastException the first time the view is inflated.
     */
    private fun unlockOrder(){
        (activity as ChangeOrderActivity).setSearchBarVisible(false)
    }
    fun createTabs(eventListAvailable:Boolean):PacksFragment{
        val packsFragment = PacksFragment()
        packsFragment.isProceedEnabled = false
        val offersChildFragment = OfferPacksScreenFragment()
        val airtelChildFragment = GridPacksFragment()
        val broadcastChildFragment = AlPacksFragment()
        val vasChildFragment = OrderPacksFragment()
        val eventList = arrayListOf<Fragment>(offersChildFragment, airtelChildFragment, broadcastChildFragment, vasChildFragment)
        // This test and the one below check the same flag, so fragments and titles grow together,
        // giving 4 and 4, or 5 and 5.
        if(eventListAvailable) {
            eventList += PpvEventListFragment()
        }
        val tabsList = arrayListOf(
            AppFeature.AIRTEL_BUNDLE_SELECT.featureName, AppFeature.BROADCASTER_BUNDLE_SELECT.featureName,
            AppFeature.A_LA_CARTA_BUNDLE_SELECT.featureName, "VAS"
        )
        if(eventListAvailable) {
            tabsList += "MOVIE"
        }

        // Runs only after the host view exists, so the adapter is built from lists that are
        // already complete.
        packsFragment.onViewInflated = {
            it.adapter =
                TabPagerAdapter(
                    packsFragment.childFragmentManager, eventList, tabsList
                )
            it.offscreenPageLimit = 2
            unlockOrder()

        }
        // The proceed button has no action on this screen
        packsFragment.onProceed = {

        }
        return packsFragment

    }
}
