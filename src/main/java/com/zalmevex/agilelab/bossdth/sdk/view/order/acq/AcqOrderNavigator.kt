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
import com.zalmevex.agilelab.bossdth.sdk.view.AddOnsFragment
import com.zalmevex.agilelab.bossdth.sdk.view.navigation.FragmentNavigator
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.cart.tabs.ACQCartFactory
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.confirm.ACQOrderSummaryFragment
import com.zalmevex.agilelab.bossdth.sdk.view.pack.fragment.VasPacksFragment
import com.zalmevex.agilelab.bossdth.sdk.view.order.tabs.OrderTabsBuilder

/**
 * Maps MainView callbacks either to local fragment replacements or to appRouter navigation.
 */
@SuppressLint("CheckResult")
class AcqOrderNavigator(
        mActivity: AppCompatActivity,
        appRouter: NavigationManager,
        private val acqAddViewPagerFragmentFactory: OrderTabsBuilder,
        private val acqCartFactory: ACQCartFactory
) : FragmentNavigator(mActivity, appRouter), MainView {
    /**
     * Stays -1 until selectAccountNumber is called. It is passed unchanged as the container
     * position in setButtonsState.
     */
    private var selectedPosition = -1


    /**
     * The cart's proceed action opens the order summary, passing isRefreshing through as
     * isFromMultiOrderJourney.
     */
    override fun onRefresh(isRefreshing: Boolean) {
        val addOnsFragment: AddOnsFragment = acqCartFactory.createFragment()
        addOnsFragment.onProceedClick = {
            openOrderSummary(isRefreshing)
        }
        val addOnsFragmentTag = ACQCartFactory::class.java.name
        replaceFragment(addOnsFragment, addOnsFragmentTag)
    }

    /**
     * The isOffer flag differs from openOfferInfo, which opens the same PACK_INFO screen with
     * isTariff.
     */
    override fun onStartClicked() {
        val bundle = Bundle().apply { putBoolean("isOffer", true) }
        appRouter.navigateFragment(AppFeature.PACK_INFO, bundle, NavigationStackAction.ADD_TO_TOP)
    }

    override fun selectAccountNumber(position: Int) {
        selectedPosition = position
    }

    override fun openSlotBooking() {
        appRouter.navigateFragment(AppFeature.SLOT_BOOKING, null, NavigationStackAction.ADD_TO_TOP)
    }

    override fun onAccountLoaded() {
        appRouter.showDialog(AppFeature.AVPIN_VALIDATE, null)
    }

    /**
     * AV PIN validation chains into STB selection through dismissDialog.
     */
    override fun validateAvPin() {
        dismissDialog()
    }

    override fun onRequestOtpClicked() {
        appRouter.navigateFragment(AppFeature.AVPIN_REVERSAL, null, NavigationStackAction.ADD_TO_TOP)
    }

    override fun setOnProceedClickListener(list: List<String>?, stb: String) {
        val addOnsFragment: AddOnsFragment = acqAddViewPagerFragmentFactory.buildTabs()
        // Proceeding from the pack tabs returns to the previous screen with a back press.
        addOnsFragment.onProceedClick = {
            closeFragment()
        }
        replaceFragment(addOnsFragment, AppFeature.PACKS_ADD.featureId)
    }

    fun showPacks(list: List<String>?, stb: String) {
        // A null or empty list opens nothing.
        if (list != null && list.size > 0) {
            setOnProceedClickListener(list, stb)
        }
    }

    override fun openBuyPage() {
        val bundle = Bundle()
        bundle.putBoolean("isNewCustomer", false)
        bundle.putBoolean("isFromMultiOrderJourney", true)
        appRouter.navigateFragment(AppFeature.CUSTOMER_INFO_ENTER, bundle, NavigationStackAction.ADD_TO_TOP)
    }


    private fun selectStbNow() {
        appRouter.showDialog(AppFeature.STB_SELECT, null)
    }

    override fun openFeature(customerAccountSi: CustomerAccountSi, selectedAppFeature: AppFeature) {
        // Nothing to open from this navigator
    }

    override fun showId(isFromMultiOrderJourney: Boolean, isFromSegmentedFlow: Boolean) {
        val bundle = Bundle()
        bundle.putBoolean("isFromSegmentedFlow", isFromSegmentedFlow)
        bundle.putBoolean("isFromMultiOrderJourney", isFromMultiOrderJourney)
        appRouter.navigateFragment(AppFeature.CUSTOMER_INFO_ENTER, bundle, NavigationStackAction.ADD_TO_TOP)
    }


    override fun reOrderClick() {
        val vasPacksFragment = VasPacksFragment()
        replaceFragment(vasPacksFragment,
                AppFeature.VAS_ADD.featureId)
    }


    fun closeFragment() {
        appRouter.activity.onBackPressed()
    }

    /**
     * This returns to the previous screen rather than reloading anything here.
     */
    override fun refreshData() {
        appRouter.activity.onBackPressed()
    }

    /**
     * An existing account opens customer info in the container at selectedPosition, with
     * btnRequired passed as isFromSegmentedFlow. Otherwise account selection opens. It always
     * offers a new service placeholder and offers a new account placeholder only in preview mode.
     */
    override fun setButtonsState(isAccountSelected: Boolean, isPreviewMode: Boolean, btnRequired: Boolean) {
        if (isAccountSelected)
            openCustomerInfo(false, btnRequired, selectedPosition)
        else {
            val bundle = Bundle()
            bundle.putBoolean("isNewAccountPlaceholderRequired", isPreviewMode)
            bundle.putBoolean("isNewServiceInstancePlaceholderRequired", true)
            j.a.a.a("Calling from ORouter")
            appRouter.navigateFragmentInContainer(AppFeature.ACCOUNT_SELECT, selectedPosition, bundle, NavigationStackAction.ADD_TO_ORIGIN)
        }
    }


    fun openCustomerInfo(isFromMultiOrderJourney: Boolean, isFromSegmentedFlow: Boolean, position: Int) {
        val bundle = Bundle()
        bundle.putBoolean("isFromSegmentedFlow", isFromSegmentedFlow)
        bundle.putBoolean("isFromMultiOrderJourney", isFromMultiOrderJourney)
        appRouter.navigateFragmentInContainer(AppFeature.CUSTOMER_INFO_ENTER, position, bundle, NavigationStackAction.ADD_TO_TOP)
    }

    override fun refreshTitle(isFromMultiOrderJourney: Boolean) {
        openOrderFragment(isFromMultiOrderJourney)
    }

    fun openOrderFragment(isFromMultiOrderJourney: Boolean) {
        val bundle = Bundle()
        bundle.putBoolean("isFromMultiOrderJourney", isFromMultiOrderJourney)
        appRouter.navigateFragment(AppFeature.ORDER_FRAGMENT, bundle, NavigationStackAction.ADD_TO_TOP)
    }


    /**
     * Segmented flows go to OTP validation first. Otherwise loadingInProgress is forwarded as
     * isFromMultiOrderJourney.
     */
    override fun selectPacks(loadingInProgress: Boolean,isSegmented: Boolean) {
        if (isSegmented) {
            val bundle = Bundle()
            bundle.putBoolean("isFromSegmentedFlow", isSegmented)
            appRouter.navigateFragment(AppFeature.OTP_VALIDATION_DURING_ACQUISITION, bundle, NavigationStackAction.ADD_TO_TOP)
        } else
            refreshTitle(loadingInProgress)
    }

    override fun setProgressVisible(isVisible: Boolean) {
        val bundle = Bundle()
        bundle.putBoolean("is_av_pin_editing", true)
        // is_av_pin_editing reopens the AV PIN dialog in editing mode.
        appRouter.showDialog(AppFeature.AVPIN_VALIDATE, bundle)
    }

    override fun dismissDialog() {
        // Opens STB selection 200 ms later rather than closing anything. The no-arg Handler binds
        // to the calling thread's Looper, so this must run on a thread that has one.
        Handler().postDelayed(
                {
                    selectStbNow()
                },
                200L
        )
    }

    override fun openOfferInfo() {
        val bundle = Bundle().apply {
            putBoolean("isTariff", true)
        }
        appRouter.navigateFragment(AppFeature.PACK_INFO, bundle, NavigationStackAction.ADD_TO_TOP)
    }

    override fun openOfferInfoSegmented() {
        val bundle = Bundle().apply {
            putBoolean("isTariff", true)
            putBoolean("isFromSegmentedFlow", true)
        }
        appRouter.navigateFragment(AppFeature.PACK_INFO, bundle, NavigationStackAction.ADD_TO_TOP)
    }

    fun openOrderSummary(isFromMultiOrderJourney: Boolean) {
        val fragment = ACQOrderSummaryFragment()
        val bundle = Bundle()
        bundle.putBoolean("isFromMultiOrderJourney", isFromMultiOrderJourney)
        fragment.arguments = bundle
        val addOnsFragmentTag = ACQOrderSummaryFragment::class.java.name
        replaceFragment(fragment, addOnsFragmentTag)
    }
}
