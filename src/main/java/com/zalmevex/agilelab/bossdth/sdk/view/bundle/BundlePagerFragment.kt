/*
 * Warns the user when they move off the bundle page of the packs pager without having picked a
 * bundle. Each setupViews resets a page-selection counter, fetches the activity-scoped
 * OrderAcquisitionViewModel and attaches a listener to the ViewPager. On the first page selection
 * that listener starts observing the current SI draft. From then on, every draft emission that has
 * no airtelBundle shows an alert that offers to return to page 0 or to continue with MYOP.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.bundle

import android.content.DialogInterface
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.sdk.domain.usecase.SiDraftManager
import com.zalmevex.agilelab.bossdth.sdk.view.PacksFragment
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.OrderAcquisitionViewModel

internal class BundlePagerFragment internal constructor() : PacksFragment() {
    /**
     * Number of onPageSelected callbacks since the last setupViews; only the value 1 starts the
     * draft observer, so later page changes add no more observers.
     */
    private var pageChangeCount = 0
    private lateinit var orderViewModel: OrderAcquisitionViewModel

    override fun setupViews(view: View) {
        super.setupViews(view)
        // Reset here because a recreated view gets a new pager and listener, and that listener
        // must subscribe again once.
        pageChangeCount = 0
        // Scoped to the activity, so it is the same instance the sibling pack fragments obtain and
        // the SI draft is shared.
        orderViewModel = ViewModelProvider(requireActivity()).get(OrderAcquisitionViewModel::class.java)
        (view.findViewById<View>(ViewIds.viewpager) as ViewPager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // The observer attached on the first selection stays active for the view's lifetime,
            // so the alert can reappear on any later draft emission, not only on page changes.
            override fun onPageSelected(value: Int) {
                pageChangeCount++
                // Subscribe only on the first callback
                if (pageChangeCount == 1) orderViewModel.fetchCurrentSi().observe(
                    viewLifecycleOwner
                ) { siContainer: SiDraftManager.SiContainer? ->
                    if (siContainer!!.airtelBundle == null)
                    // The "Select Nimbus Bundle" action jumps the pager back to item 0; the "MYOP"
                    // action has an empty handler and simply dismisses, leaving the user on the
                    // current page.
                    dialogUtils
                        .showAlertFull(
                            "No Nimbus Bundle selected", "Are you sure you want to choose MYOP?",
                            "Select Nimbus Bundle",
                            { dialog: DialogInterface?, which: Int -> (view.findViewById<View>(ViewIds.viewpager) as ViewPager).currentItem = 0 },
                            "MYOP"
                        ) { dialog: DialogInterface?, which: Int -> }
                }
            }

            override fun onPageScrollStateChanged(value: Int) {}
        })
    }
}
