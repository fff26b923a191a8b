/*
 * Fragment showing a TabLayout bound to a ViewPager, with a proceed button whose text and tab
 * setup depend on eventType. Callers set the public fields and lambdas before the view is created,
 * since setupViews reads them once. The view model comes from the host activity's
 * ViewModelProvider, so the activity and this fragment share one BaseViewModel and its view
 * states.
 */
package com.zalmevex.agilelab.bossdth.sdk.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.zalmevex.agilelab.bossdth.resources.LayoutRes
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.sdk.view.packs.ppv.EventType
import com.google.android.material.tabs.TabLayout

open class PacksFragment : BaseFragment<BaseViewModel>() {

    /**
     * Optional; checked with isInitialized and given the ViewPager after the tabs are bound, so
     * the caller can attach an adapter there.
     */
    lateinit var onViewInflated: (ViewPager) -> Unit
    /**
     * Needed when isProceedEnabled is true, since a click calls it without checking
     * initialization.
     */
    lateinit var onProceed: () -> Unit
    var isProceedEnabled: Boolean = true
    var eventType: EventType = EventType.DEFAULT

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(
            LayoutRes.mboss_fragment_packs, container, false
        )
    }

    override fun setupViews(view: View) {
        ViewUtils.showIf(view.findViewById<AppCompatButton>(ViewIds.b_proceed), isProceedEnabled)
        // BROWSE_MOVIE keeps the layout's button text and CART_MOVIE sets Confirm, and both run
        // ViewUtils.setupTabs; every other type sets Proceed with no tab setup.
        when (eventType) {
            EventType.BROWSE_MOVIE -> {
                view.findViewById<TabLayout>(ViewIds.tabs).let {
                    ViewUtils.setupTabs(it)
                }
            }

            EventType.CART_MOVIE -> {
                view.findViewById<AppCompatButton>(ViewIds.b_proceed).setText("Confirm")
                view.findViewById<TabLayout>(ViewIds.tabs).let {
                    ViewUtils.setupTabs(it)
                }
            }

            else ->  view.findViewById<AppCompatButton>(ViewIds.b_proceed).setText("Proceed")
        }

        // With isProceedEnabled false no click listener is attached, so onProceed may stay unset.
        if(isProceedEnabled)
            view.findViewById<AppCompatButton>(ViewIds.b_proceed)
                .setOnClickListener { onProceedClicked(it) }
        view.findViewById<TabLayout>(ViewIds.tabs)
            .setupWithViewPager(view.findViewById<ViewPager>(ViewIds.viewpager))
        if (::onViewInflated.isInitialized)
            view.findViewById<ViewPager>(ViewIds.viewpager).let(onViewInflated)
    }

    override fun createViewModel(): BaseViewModel {
        return ViewModelProvider(requireActivity()).get(BaseViewModel::class.java)
    }

    private fun onProceedClicked(view: View?) {
        onProceed()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
