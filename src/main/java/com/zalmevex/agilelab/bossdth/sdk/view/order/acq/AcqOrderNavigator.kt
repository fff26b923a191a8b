/*
 * Routes the acquisition order journey. Each MainView callback it overrides does one of three
 * things: it swaps in a fragment through replaceFragment, it asks the NavigationManager from
 * getAppRouter to open an AppFeature screen or dialog with a Bundle of boolean flags, or it goes
 * back through the activity. The only state is selectedPosition. showBadge records it and
 * setButtonsState later uses it as the container position, so showBadge must run first for that
 * position to be anything but -1. Some callbacks chain into others: showErrorState leads through
 * dismissDialog to a delayed STB selection dialog, and setActionsEnabled leads through setLoading
 * to the order screen.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.order.acq

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler

import androidx.appcompat.app.AppCompatActivity

import com.zalmevex.agilelab.bossdth.navigation.MainView
import com.zalmevex.agilelab.bossdth.navigation.NavigationManager
import com.zalmevex.agilelab.bossdth.sdk.domain.AppFeature
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount.CustomerAccountSi
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.NavigationStackAction
import com.zalmevex.agilelab.bossdth.sdk.view.PacksFragment
import com.zalmevex.agilelab.bossdth.sdk.view.navigation.FragmentNavigator
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.cart.tabs.OrderCartTabs
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.confirm.MpinOrderSummaryFragment
import com.zalmevex.agilelab.bossdth.sdk.view.pack.fragment.VasPacksFragment
import com.zalmevex.agilelab.bossdth.sdk.view.order.tabs.OrderTabsBuilder
import timber.log.Timber

/**
 * Both factories come in through the internal constructor. The OrderTabsBuilder supplies the pack
 * tabs fragment for showOptions, and the OrderCartTabs supplies the cart fragment for
 * setRefreshing.
 */
@SuppressLint("CheckResult")
class AcqOrderNavigator internal constructor(
        mActivity: AppCompatActivity,
        appRouter: NavigationManager,
        private val acqAddViewPagerFragmentFactory: OrderTabsBuilder,
        private val acqCartFactory: OrderCartTabs
) : FragmentNavigator(mActivity, appRouter), MainView {
    /**
     * Stays -1 until showBadge is called. It is passed unchanged as the container
     * position in setButtonsState.
     */
    private var selectedPosition = -1


    /**
     * Shows the cart fragment. When the cart proceeds, the order summary opens with isRefreshing
     * passed on as its isFromMultiOrderJourney flag.
     */
    override fun setRefreshing(isRefreshing: Boolean) {
        val addOnsFragment: PacksFragment = acqCartFactory.createFragment()
        addOnsFragment.onProceed = {
            openOrderSummary(isRefreshing)
        }
        // The cart is tagged with the OrderCartTabs class name, while the pack tabs and VAS
        // screens are tagged with AppFeature feature ids.
        val addOnsFragmentTag = OrderCartTabs::class.java.name
        replaceFragment(addOnsFragment, addOnsFragmentTag)
    }

    /**
     * The isOffer flag differs from onRetry, which opens the same PACK_INFO screen with
     * isTariff.
     */
    override fun onStart() {
        val bundle = Bundle().apply { putBoolean("isOffer", true) }
        getAppRouter().navigateFragment(AppFeature.PACK_INFO, bundle, NavigationStackAction.ADD_TO_TOP)
    }

    override fun showBadge(position: Int) {
        selectedPosition = position
    }

    override fun hideKeyboard() {
        getAppRouter().navigateFragment(AppFeature.SLOT_BOOKING, null, NavigationStackAction.ADD_TO_TOP)
    }

    override fun showEmptyState() {
        getAppRouter().showDialog(AppFeature.AVPIN_VALIDATE, null)
    }

    /**
     * Dismisses nothing directly: dismissDialog schedules the STB selection dialog, so an error
     * state ends on STB_SELECT about 200 ms later.
     */
    override fun showErrorState() {
        dismissDialog()
    }

    override fun showContent() {
        getAppRouter().navigateFragment(AppFeature.AVPIN_REVERSAL, null, NavigationStackAction.ADD_TO_TOP)
    }

    /**
     * Proceeding from the pack tabs goes back through closeFragment instead of opening another
     * screen.
     */
    override fun showOptions(list: List<String>, stb: String) {
        val addOnsFragment: PacksFragment = acqAddViewPagerFragmentFactory.buildTabs()
        addOnsFragment.onProceed = {
            closeFragment()
        }
        replaceFragment(addOnsFragment, AppFeature.PACKS_ADD.featureId)
    }

    /**
     * Forwards to showOptions only when the list holds at least one entry. A null or empty list
     * leaves the current screen as it is.
     */
    fun showPacks(list: List<String>?, stb: String) {
        if (list != null && list.size > 0) {
            showOptions(list, stb)
        }
    }

    /**
     * Opens customer info entry inside a multi-order journey. Unlike setCardVisibility, it also
     * sets isNewCustomer to false.
     */
    override fun clearBackStack() {
        val bundle = Bundle()
        bundle.putBoolean("isNewCustomer", false)
        bundle.putBoolean("isFromMultiOrderJourney", true)
        getAppRouter().navigateFragment(AppFeature.CUSTOMER_INFO_ENTER, bundle, NavigationStackAction.ADD_TO_TOP)
    }


    private fun selectStbNow() {
        getAppRouter().showDialog(AppFeature.STB_SELECT, null)
    }

    override fun openFeature(customerAccountSi: CustomerAccountSi, selectedAppFeature: AppFeature) {
        // Nothing to open from this navigator
    }

    override fun setCardVisibility(isFromMultiOrderJourney: Boolean, isFromSegmentedFlow: Boolean) {
        val bundle = Bundle()
        bundle.putBoolean("isFromSegmentedFlow", isFromSegmentedFlow)
        bundle.putBoolean("isFromMultiOrderJourney", isFromMultiOrderJourney)
        getAppRouter().navigateFragment(AppFeature.CUSTOMER_INFO_ENTER, bundle, NavigationStackAction.ADD_TO_TOP)
    }


    override fun resetForm() {
        val vasPacksFragment = VasPacksFragment()
        replaceFragment(vasPacksFragment,
                AppFeature.VAS_ADD.featureId)
    }


    fun closeFragment() {
        getActivity().onBackPressed()
    }

    /**
     * Behaves like closeFragment, going back through the activity rather than reloading anything.
     */
    override fun refreshData() {
        getActivity().onBackPressed()
    }

    /**
     * With an account selected, customer info opens in container selectedPosition, with
     * btnRequired passed as its isFromSegmentedFlow flag and isPreviewMode not read. Otherwise
     * account selection opens there. For example, showBadge(2) followed by setButtonsState(false,
     * true, false) opens ACCOUNT_SELECT in container 2 with both placeholder flags true.
     */
    override fun setButtonsState(isAccountSelected: Boolean, isPreviewMode: Boolean, btnRequired: Boolean) {
        if (isAccountSelected)
            openCustomerInfo(false, btnRequired, selectedPosition)
        else {
            val bundle = Bundle()
            bundle.putBoolean("isNewAccountPlaceholderRequired", isPreviewMode)
            bundle.putBoolean("isNewServiceInstancePlaceholderRequired", true)
            Timber.d("Calling from ORouter")
            getAppRouter().navigateFragmentInContainer(AppFeature.ACCOUNT_SELECT, selectedPosition, bundle, NavigationStackAction.ADD_TO_ORIGIN)
        }
    }


    fun openCustomerInfo(isFromMultiOrderJourney: Boolean, isFromSegmentedFlow: Boolean, position: Int) {
        val bundle = Bundle()
        bundle.putBoolean("isFromSegmentedFlow", isFromSegmentedFlow)
        bundle.putBoolean("isFromMultiOrderJourney", isFromMultiOrderJourney)
        getAppRouter().navigateFragmentInContainer(AppFeature.CUSTOMER_INFO_ENTER, position, bundle, NavigationStackAction.ADD_TO_TOP)
    }

    override fun setLoading(isFromMultiOrderJourney: Boolean) {
        openOrderFragment(isFromMultiOrderJourney)
    }

    fun openOrderFragment(isFromMultiOrderJourney: Boolean) {
        val bundle = Bundle()
        bundle.putBoolean("isFromMultiOrderJourney", isFromMultiOrderJourney)
        getAppRouter().navigateFragment(AppFeature.ORDER_FRAGMENT, bundle, NavigationStackAction.ADD_TO_TOP)
    }


    /**
     * Segmented flows go to OTP validation. Otherwise loadingInProgress reaches openOrderFragment
     * through setLoading as the multi-order flag, so setActionsEnabled(false, true) opens
     * ORDER_FRAGMENT with isFromMultiOrderJourney true.
     */
    override fun setActionsEnabled(isSegmented: Boolean, loadingInProgress: Boolean) {
        if (isSegmented) {
            val bundle = Bundle()
            bundle.putBoolean("isFromSegmentedFlow", isSegmented)
            getAppRouter().navigateFragment(AppFeature.OTP_VALIDATION_DURING_ACQUISITION, bundle, NavigationStackAction.ADD_TO_TOP)
        } else
            setLoading(loadingInProgress)
    }

    /**
     * Opens the same AVPIN_VALIDATE dialog as showEmptyState, but with is_av_pin_editing set to
     * true where showEmptyState passes no bundle.
     */
    override fun setProgressVisible(isVisible: Boolean) {
        val bundle = Bundle()
        bundle.putBoolean("is_av_pin_editing", true)
        getAppRouter().showDialog(AppFeature.AVPIN_VALIDATE, bundle)
    }

    /**
     * Posts selectStbNow after 200 ms on the Looper of the calling thread rather than closing a
     * dialog itself.
     */
    override fun dismissDialog() {
        Handler().postDelayed(
                {
                    selectStbNow()
                },
                200L
        )
    }

    override fun onRetry() {
        val bundle = Bundle().apply {
            putBoolean("isTariff", true)
        }
        getAppRouter().navigateFragment(AppFeature.PACK_INFO, bundle, NavigationStackAction.ADD_TO_TOP)
    }

    /**
     * Opens the same PACK_INFO screen as onRetry, adding isFromSegmentedFlow to isTariff.
     */
    override fun onStop() {
        val bundle = Bundle().apply {
            putBoolean("isTariff", true)
            putBoolean("isFromSegmentedFlow", true)
        }
        getAppRouter().navigateFragment(AppFeature.PACK_INFO, bundle, NavigationStackAction.ADD_TO_TOP)
    }

    fun openOrderSummary(isFromMultiOrderJourney: Boolean) {
        val fragment = MpinOrderSummaryFragment()
        val bundle = Bundle()
        bundle.putBoolean("isFromMultiOrderJourney", isFromMultiOrderJourney)
        // Arguments are attached before the fragment is handed to replaceFragment, so the
        // multi-order flag travels with the summary fragment.
        fragment.arguments = bundle
        val addOnsFragmentTag = MpinOrderSummaryFragment::class.java.name
        replaceFragment(fragment, addOnsFragmentTag)
    }
}
