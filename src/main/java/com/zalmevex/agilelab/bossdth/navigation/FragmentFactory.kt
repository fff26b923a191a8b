/*
 * Maps an AppFeature and an optional argument Bundle to the screen that shows it. createFragment
 * covers the ordinary screens through one when expression and hands the Bundle to each screen's
 * newInstance. createDialogFragment covers the single dialog case. Both return null for a feature
 * they do not map, so callers must handle a null result. Some branches instead require a non-null
 * Bundle and throw when it is missing.
 */
package com.zalmevex.agilelab.bossdth.navigation

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.zalmevex.agilelab.bossdth.sdk.domain.AppFeature
import com.zalmevex.agilelab.bossdth.sdk.view.boxupgrade.BoxUpgradeOffersFragment
import com.zalmevex.agilelab.bossdth.sdk.view.boxupgrade.BoxUpgradeOrderSummaryFragment
import com.zalmevex.agilelab.bossdth.sdk.view.bundle.BundleFilterFragment
import com.zalmevex.agilelab.bossdth.sdk.view.channels.ChannelsFragment
import com.zalmevex.agilelab.bossdth.sdk.view.channels.PackInfoFragment2
import com.zalmevex.agilelab.bossdth.sdk.view.customeraccountselection.CustomerAccountSelectionFragment
import com.zalmevex.agilelab.bossdth.sdk.view.deal.DealOfferFragment
import com.zalmevex.agilelab.bossdth.sdk.view.home.HomeFragment
import com.zalmevex.agilelab.bossdth.sdk.view.home2.MainFragment
import com.zalmevex.agilelab.bossdth.sdk.view.lapuhistory.LapuHistoryFragment
import com.zalmevex.agilelab.bossdth.sdk.view.lapurecharge.LapuRechargeFragment
import com.zalmevex.agilelab.bossdth.sdk.view.lapu2.LapuReversalFragment
import com.zalmevex.agilelab.bossdth.sdk.view.status.CheckBalanceFragment
import com.zalmevex.agilelab.bossdth.sdk.view.status.TransactionDetailFragment
import com.zalmevex.agilelab.bossdth.sdk.view.leaflet.LeafletFragment
import com.zalmevex.agilelab.bossdth.sdk.view.leaflet.ShareLeafletBottomSheet
import com.zalmevex.agilelab.bossdth.sdk.view.login.LoginPinFragment
import com.zalmevex.agilelab.bossdth.sdk.view.login.OtpFragment
import com.zalmevex.agilelab.bossdth.sdk.view.ministatement.MiniStatementFragment
import com.zalmevex.agilelab.bossdth.sdk.view.mitrahome.customerlogin.CustomerLoginFragment
import com.zalmevex.agilelab.bossdth.sdk.view.mitrahome.customerlogin.MitraHomeFragment
import com.zalmevex.agilelab.bossdth.sdk.view.mpin.OtpBottomSheetFragment
import com.zalmevex.agilelab.bossdth.sdk.view.mpin.UpdateMpinFragment
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.avpin.AvPinFragment
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.avpin.AvPinListFragment
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.cart.OrderCartFragment
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.newcustomer.NewCustomerFragment
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.paymenthistory.ChargingSummaryFragment
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.paymenthistory.PaymentSummaryFragment
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.history.OrderHistoryFragment
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.mdu.MduSelectionFragment
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.otp.OtpValidationFragment
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.slotbooking.SlotBookingFragment
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.stbselection.StbSelectionFragment
import com.zalmevex.agilelab.bossdth.sdk.view.order.change.CustomerAccountFragment
import com.zalmevex.agilelab.bossdth.sdk.view.order.change.StbDetailBottomSheet
import com.zalmevex.agilelab.bossdth.sdk.view.order.chg.otpvalidation.OtpValidationFragment as ChangeOrderOtpValidationFragment
import com.zalmevex.agilelab.bossdth.sdk.view.packs.ppv.PpvSuccessFragment
import com.zalmevex.agilelab.bossdth.sdk.view.scorecard.ScorecardFragment
import com.zalmevex.agilelab.bossdth.sdk.view.segmentedoffer.SegmentedOfferFragment
import com.zalmevex.agilelab.bossdth.sdk.view.servicerequest.ServiceRequestFragment
import com.zalmevex.agilelab.bossdth.sdk.view.servicerequest.ServiceRequestSlotBookingFragment
import com.zalmevex.agilelab.bossdth.sdk.view.servicerequest.history.ServiceHistoryFragment
import com.zalmevex.agilelab.bossdth.sdk.view.success.SuccessFragment
import com.zalmevex.agilelab.bossdth.sdk.view.trainingvideo.DthTrainingVideoFragment
import timber.log.Timber

/**
 * Holds no state; every call builds a new screen instance, so one factory can be shared freely.
 */
class FragmentFactory {
    /**
     * Returns a new screen for feature, or null when feature is null or reaches the else branch.
     * For example, MPIN_VERIFY has no case here and is mapped only by createDialogFragment. The
     * Bundle is passed through unchanged. Most screens take it as nullable, while a few assert it
     * with !!.
     */
    fun createFragment(feature: AppFeature?, featureConfig: Bundle?): Fragment? {
        if (feature == null) {
            // Logs a Throwable rather than a plain message so the debug log carries the caller's
            // stack trace; nothing is thrown, and the caller just gets null.
            Timber.tag("FragmentFactory").d(Throwable("Feature is empty"))
            return null
        }

        return when (feature) {
            AppFeature.LOGIN_OTP -> OtpFragment.newInstance(featureConfig)
            AppFeature.LOGIN_PIN -> LoginPinFragment.newInstance(featureConfig)
            // Three features share one screen and receive the same Bundle, so anything that tells
            // them apart must travel inside featureConfig. The !! throws NullPointerException when
            // the Bundle is null, so callers must always supply one for these features.
            AppFeature.HEAVY_REFRESH, AppFeature.HD_UPGRADE, AppFeature.ACCOUNT_SELECT -> CustomerAccountSelectionFragment.newInstance(
                featureConfig!!
            )

            // Both features build this screen with its no-argument constructor, so featureConfig
            // is dropped entirely and the screen cannot learn which of the two opened it from
            // here.
            AppFeature.ACCOUNT_VIEW_INFO, AppFeature.CHANGE_ORDER -> CustomerAccountFragment()

            // Reset, update and forgot all open the same screen, and the Bundle is the only thing
            // that differs between them.
            AppFeature.MPIN_RESET, AppFeature.MPIN_UPDATE, AppFeature.MPIN_FORGOT -> UpdateMpinFragment.newInstance(
                featureConfig
            )

            // Branches that assert featureConfig!! throw NullPointerException on a null Bundle
            // instead of returning null. This covers this one and LAPU_SUMMARY, CHARGING_HISTORY,
            // PAYMENT_HISTORY, CHANNEL_LIST, TRANSACTION_DETAIL and SEGMENTED_OFFER_FLOW.
            AppFeature.MINI_STATEMENT -> MiniStatementFragment.newInstance(featureConfig!!)
            AppFeature.HOME -> HomeFragment.newInstance(featureConfig)
            AppFeature.MAIN_FRAGMENT -> MainFragment.newInstance(featureConfig)
            AppFeature.CHECK_LAPU_BALANCE -> CheckBalanceFragment.newInstance(featureConfig)
            AppFeature.LAPU_RECHARGE -> LapuRechargeFragment.newInstance(featureConfig)
            // REVERSE_WRONG_RECHARGE below opens this same screen class, so the two features
            // differ only by what featureConfig holds.
            AppFeature.LAPU_REVERSAL -> LapuReversalFragment.newInstance(featureConfig)
            AppFeature.LAPU_SUMMARY -> LapuHistoryFragment.newInstance(featureConfig!!)
            AppFeature.MY_SCORECARD -> ScorecardFragment.newInstance(featureConfig)
            // BALANCE_SUMMARY opens the order history screen; the feature name and the class name
            // differ.
            AppFeature.BALANCE_SUMMARY -> OrderHistoryFragment.newInstance(featureConfig)
            AppFeature.CHARGING_HISTORY -> ChargingSummaryFragment.newInstance(featureConfig!!)
            AppFeature.PAYMENT_HISTORY -> PaymentSummaryFragment.newInstance(featureConfig!!)
            AppFeature.SERVICE_REQUEST -> ServiceRequestFragment.newInstance(featureConfig)
            AppFeature.REVERSE_WRONG_RECHARGE -> LapuReversalFragment.newInstance(featureConfig)
            AppFeature.PACK_INFO -> PackInfoFragment2.newInstance(featureConfig)
            AppFeature.CHANNEL_LIST -> ChannelsFragment.newInstance(featureConfig!!)
            AppFeature.CUSTOMER_INFO_ENTER -> NewCustomerFragment.newInstance(featureConfig)
            AppFeature.MDU_SELECT -> MduSelectionFragment.newInstance(featureConfig)
            AppFeature.ORDER_FRAGMENT -> OrderCartFragment.newInstance(featureConfig)
            AppFeature.AVPIN_VALIDATE -> AvPinFragment.newInstance(featureConfig)
            AppFeature.STB_SELECT -> StbSelectionFragment.newInstance(featureConfig)
            // STB_INFO is mapped here rather than in createDialogFragment, so it comes back typed
            // only as Fragment like every other case in this method.
            AppFeature.STB_INFO -> StbDetailBottomSheet.newInstance(featureConfig)
            AppFeature.BUNDLE_FILTER -> BundleFilterFragment.newInstance(featureConfig)
            AppFeature.DEALS_OFFERS -> DealOfferFragment.newInstance(featureConfig)
            AppFeature.SR_HISTORY -> ServiceHistoryFragment.newInstance(featureConfig)
            AppFeature.SUCCESS -> SuccessFragment.newInstance(featureConfig)
            AppFeature.TRANSACTION_DETAIL -> TransactionDetailFragment.newInstance(featureConfig!!)
            AppFeature.SEGMENTED_OFFER_FLOW -> SegmentedOfferFragment.newInstance(featureConfig!!)
            AppFeature.PPV_EVENT_TRANSACTION_DETAIL -> PpvSuccessFragment.newInstance(featureConfig)
            AppFeature.AVPIN_REVERSAL -> AvPinListFragment.newInstance(featureConfig)
            // This is the acquisition OTP screen. The change-order flow uses a different class
            // with the same simple name, imported as ChangeOrderOtpValidationFragment for
            // OTP_VALIDATION_DURING_CHG_ORDER.
            AppFeature.OTP_VALIDATION_DURING_ACQUISITION -> OtpValidationFragment.newInstance(
                featureConfig
            )

            AppFeature.MITRA_NEW_HOME_PAGE -> MitraHomeFragment.newInstance(featureConfig)
            AppFeature.MITRA_NEW_ENTRY_PAGE -> CustomerLoginFragment.newInstance(featureConfig)
            AppFeature.BOX_UPGRADE_ORDER_SUMMARY -> BoxUpgradeOrderSummaryFragment.newInstance(
                featureConfig
            )

            AppFeature.BOX_UPGRADE_OFFER_LIST -> BoxUpgradeOffersFragment.newInstance(featureConfig)
            AppFeature.OTP_VALIDATION_DURING_CHG_ORDER -> ChangeOrderOtpValidationFragment.newInstance(
                featureConfig
            )

            // The order slot booking and the service-request slot booking use two separate screen
            // classes.
            AppFeature.SLOT_BOOKING -> SlotBookingFragment.newInstance(featureConfig)
            AppFeature.SLOT_BOOKING_SR -> ServiceRequestSlotBookingFragment.newInstance(
                featureConfig
            )
            AppFeature.LEAFLET -> LeafletFragment.newInstance(featureConfig)
            AppFeature.SHARE_LEAFLET_BOTTOM_SHEET -> ShareLeafletBottomSheet.newInstance(featureConfig)
            // Because of the else branch, a feature with no case here compiles fine and yields
            // null at run time rather than failing the when's exhaustiveness check.
            AppFeature.DTH_TRAINING_VIDEO -> DthTrainingVideoFragment.newInstance(featureConfig)
            else -> null
        }
    }

    /**
     * Only MPIN_VERIFY yields a dialog. Any other feature, or a null one, reaches else and returns
     * null, and unlike createFragment nothing is logged for the null case.
     */
    fun createDialogFragment(feature: AppFeature?, featureConfig: Bundle?): DialogFragment? {
        return when (feature) {
            AppFeature.MPIN_VERIFY -> OtpBottomSheetFragment.newInstance(featureConfig)
            else -> null
        }
    }
}
