/*
 * Hides the change-order search bar and returns a PacksFragment tagged with EventType.CART_MOVIE
 * that holds a single "Movie" tab of PpvEventSelectionFragment. The pager and the onProceed
 * callback share the same movie fragment instance. Proceeding therefore calls observeEvents on the
 * tab the user is viewing.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.order.acq.cart.tabs

import androidx.appcompat.app.AppCompatActivity
import com.zalmevex.agilelab.bossdth.sdk.view.PacksFragment
import com.zalmevex.agilelab.bossdth.sdk.view.TabPagerAdapter
import com.zalmevex.agilelab.bossdth.sdk.view.order.change.ChangeOrderActivity
import com.zalmevex.agilelab.bossdth.sdk.view.packs.ppv.EventType
import com.zalmevex.agilelab.bossdth.sdk.view.packs.ppv.PpvEventSelectionFragment

internal class MovieCartTabs(private val activity: AppCompatActivity) {

    /**
     * Throws ClassCastException unless the activity is a ChangeOrderActivity.
     */
    private fun disableChangeOrderScreen() {
        (activity as ChangeOrderActivity).setSearchBarVisible(false)
    }

    fun createFragment(): PacksFragment {
        disableChangeOrderScreen()
        val packsFragment = PacksFragment()
        packsFragment.eventType = EventType.CART_MOVIE
        val movieFragment = PpvEventSelectionFragment()
        packsFragment.onProceed = {
            movieFragment.observeEvents()
        }
        packsFragment.onViewInflated = { viewPager ->
            viewPager.adapter = TabPagerAdapter(
                packsFragment.childFragmentManager,
                listOf(movieFragment),
                listOf("Movie")
            )
        }

        return packsFragment
    }
}
