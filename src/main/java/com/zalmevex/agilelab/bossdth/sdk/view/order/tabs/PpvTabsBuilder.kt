/*
 * Builds a single-tab pager for browsing movie events inside ChangeOrderActivity, with one
 * PackSelectionFragment under the title Movie. buildTabs shows the search bar but, unlike the
 * other builders, does not reset the search while building. It sets the pager's event type, wires
 * the pager's proceed callback to the tab fragment, and attaches the adapter and page listener
 * once the pager calls onViewInflated.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.order.tabs

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.zalmevex.agilelab.bossdth.sdk.view.PacksFragment as PacksPagerFragment
import com.zalmevex.agilelab.bossdth.sdk.view.TabPagerAdapter
import com.zalmevex.agilelab.bossdth.sdk.view.order.change.ChangeOrderActivity
import com.zalmevex.agilelab.bossdth.sdk.view.packs.ppv.EventType
import com.zalmevex.agilelab.bossdth.sdk.view.packs.ppv.PackSelectionFragment

internal class PpvTabsBuilder(private val activity: AppCompatActivity) {
    private fun showLoading(){
        (activity as ChangeOrderActivity).setSearchBarVisible(true)
    }

    private fun hideHeader(){
        (activity as ChangeOrderActivity).resetSearchIfNotEmpty()
    }

    fun buildTabs(): PacksPagerFragment{
        showLoading()

        val pager = PacksPagerFragment()
            pager.eventType = EventType.BROWSE_MOVIE
        val datePicker = PackSelectionFragment()
        // When the pager fires onProceed, the same PackSelectionFragment instance placed in the
        // tab is told to observePacks, so the callback and the tab act on one fragment.
        pager.onProceed = {
            datePicker.observePacks()
        }
        pager.onViewInflated = {
            with(it) {
                adapter = TabPagerAdapter(
                    pager.childFragmentManager,
                    listOf(datePicker),
                    listOf("Movie")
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
