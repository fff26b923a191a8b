/*
 * Lets the user look up a customer account by type and number and then routes to the feature
 * chosen on the previous screen. setupViews reads that feature from the arguments and puts its
 * name on the toolbar. It records the account flag in rtnEnabled and wires the login view's two
 * callbacks. A search goes through searchAccount and then handleLookupOutcome, which starts a
 * new-customer order, shows an alert, or calls navigateToFeature. Submit opens the MPIN sheet, and
 * a received PIN loads the balance shown in the view. homeRouter is set in createViewModel, so
 * that call must come before any navigation.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.mitrahome.customerlogin

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.zalmevex.agilelab.bossdth.R
import com.zalmevex.agilelab.bossdth.di.ServiceLocator
import com.zalmevex.agilelab.bossdth.sdk.domain.AppFeature
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.NavigationStackAction
import com.zalmevex.agilelab.bossdth.sdk.view.BaseFragment
import com.zalmevex.agilelab.bossdth.sdk.view.home.HomeRouter
import com.zalmevex.agilelab.bossdth.sdk.view.home.MenuViewModel
import com.zalmevex.agilelab.bossdth.sdk.view.mitrahome.MitraNewFlowBaseActivity
import com.zalmevex.agilelab.bossdth.sdk.view.mitrahome.customview.MitraCustomerLoginView
import com.zalmevex.agilelab.bossdth.sdk.view.mpin.OtpBottomSheetFragment
import com.zalmevex.agilelab.bossdth.sdk.view.mpin.OtpListener
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.OrderActivity

class CustomerLoginFragment : BaseFragment<MenuViewModel>() {

    /**
     * Set only in createViewModel; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var homeRouter: HomeRouter
    /**
     * Stays null when the arguments have no "feature_type" key; a found account with no feature
     * shows an alert that finishes the activity.
     */
    private var selectedFeature: AppFeature? = null
    /**
     * Written by searchAccount and read with !! for NEW_ORDER navigation, which only runs after a
     * search has set it.
     */
    private var accountType: String? = null
    private var rtnEnabled = false
    /**
     * Cached here so showAlert and onPause can reach the view; each use is null-checked.
     */
    private var loginView : MitraCustomerLoginView? = null

    companion object CustomerLoginFactory {
        /**
         * The bundle becomes the arguments unchanged, and setupViews requires it to be non-null.
         */
        fun newInstance(bundle: Bundle?): CustomerLoginFragment {
            return CustomerLoginFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun createViewModel(): MenuViewModel {
        homeRouter = ServiceLocator.createRechargeView(activity as AppCompatActivity)
        // Scoped to the activity, so this fragment shares the MenuViewModel instance with anything
        // else in the same activity.
        return ViewModelProvider(requireActivity())[MenuViewModel::class.java]
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View =
        inflater.inflate(
            R.layout.mitra_customer_login_fragment,
            container,
            false
        )

    override fun setupViews(view: View) {

        // Throws if the fragment was created without arguments.
        val bundle = arguments!!

        // Get feature info passed as argument
        if (bundle.containsKey("feature_type")) {
            selectedFeature = AppFeature.getFeatureFromId(
                (arguments?.get("feature_type") as String)
            ) as AppFeature
        }

        // Assumes the host activity is a MitraNewFlowBaseActivity; any other host fails the cast.
        selectedFeature?.featureName?.let {
            (activity as MitraNewFlowBaseActivity).getToolbarTextView().text = it
        }

        loginView = view.findViewById(R.id.l_mitra_customer_login_view)

        // rtnEnabled stays false until this observer fires, so an RTN search made before then
        // takes the plain searchAccount path.
        viewModel.checkAccountFlag().observe(this) {
            rtnEnabled = it
        }

        // The first argument is true only for NEW_ORDER, CHANGE_ORDER and HD_UPGRADE, as decided
        // by isOrderFeature.
        this.view?.findViewById<MitraCustomerLoginView>(R.id.l_mitra_customer_login_view)
            ?.setSubmitListener(
                isOrderFeature(selectedFeature),
                object : MitraCustomerLoginView.SubmitListener {
                    override fun onSearch(
                        accountType: String,
                        accountNumber: String,
                    ) {
                        searchAccount(
                            accountType,
                            accountNumber
                        )

                    }

                    override fun onSubmit() {
                        showMpinSheet(
                            object : OtpListener {
                                override fun onOtpFailed(failureMessage: String) {
                                    showError("MPIN Error", failureMessage)
                                    // Clears any shown balance so a failed MPIN leaves no stale
                                    // amount.
                                    this@CustomerLoginFragment.view?.findViewById<MitraCustomerLoginView>(R.id.l_mitra_customer_login_view)
                                        ?.setBalance(null)
                                }

                                override fun onOtpReceived(mPin: String) {
                                    // Observed with the activity as lifecycle owner; a null
                                    // emission is ignored and leaves the current balance in place.
                                    viewModel.fetchLapuBalance(mPin).observe(this@CustomerLoginFragment.activity!!) {
                                        it?.let {
                                            this@CustomerLoginFragment.view?.findViewById<MitraCustomerLoginView>(R.id.l_mitra_customer_login_view)
                                                ?.setBalance(it)
                                        }
                                    }
                                }
                            }
                        )
                    }
                }
            )
    }

    private fun showMpinSheet(
        listener: OtpListener
    ) {
        // If newInstance returns null, nothing is shown and the listener is never called.
        OtpBottomSheetFragment.newInstance(null)?.apply {
            setListener(listener)

            show(
                this@CustomerLoginFragment.activity!!.supportFragmentManager,
                AppFeature.MPIN_VERIFY.featureId
            )
        }
    }

    private fun searchAccount(
        accountType: String,
        accountNumber: String
    ) {
        // Kept for navigateToFeature, which passes it to openNewOrder.
        this.accountType = accountType

        // RTN searches for a new order check for a segmented offer first
        if (rtnEnabled && MitraCustomerLoginView.AccountSearchTypeEnum.RTN.accountType == accountType && selectedFeature == AppFeature.NEW_ORDER) {
            viewModel.searchAccountWithOffer(
                accountType,
                accountNumber
            ).observe(this) {
                // A non-null second component opens the segmented offer flow; otherwise the
                // outcome comes from checkAccountStatus, as in the plain search.
                if (it.component2() != null) {
                    openSegmentedOfferFlow()
                } else viewModel.checkAccountStatus().observe(this) {
                    handleLookupOutcome(it, accountType)
                }
            }

        } else viewModel.searchAccount(
            accountType,
            accountNumber
        ).observe(this) {
            handleLookupOutcome(it, accountType)
        }
    }

    /**
     * The Boolean is true when the lookup found no account, so false leads to feature navigation.
     */
    private fun handleLookupOutcome(
        noAccountFound: Boolean,
        accountType: String
    ) {
        if (noAccountFound) {
            // No account found - start a new customer order for RTN searches in the new order flow
            if (MitraCustomerLoginView.AccountSearchTypeEnum.RTN.accountType == accountType && selectedFeature == AppFeature.NEW_ORDER) {
                val intent = Intent(activity, OrderActivity::class.java)
                intent.putExtra("isNewCustomer", true)
                startActivity(intent)
            } else {
                // Account not found - show error
                showAlert(
                    "Customer Account Not Found",
                    "No Customer Account found for searched value.",
                    false
                )
            }

        } else {
            // Account found - navigate to the selected feature
            selectedFeature?.let {
                navigateToFeature(it)
            } ?: run {
                // Passing true makes the alert's OK button finish the activity, because there is
                // nowhere to navigate.
                showAlert(
                    "Feature Not Found",
                    "No feature was passed from the last screen",
                    true
                )
            }
        }
    }

    private fun openSegmentedOfferFlow() {
        // Stacks the offer screen on top of R.id.fragment_container with no arguments.
        appRouter.navigateFragmentInContainer(
            AppFeature.SEGMENTED_OFFER_FLOW,
            R.id.fragment_container,
            Bundle.EMPTY,
            NavigationStackAction.ADD_TO_TOP
        )
    }

    /**
     * Most features map to a dedicated router call, and any feature without one goes to
     * onFeatureSelected.
     */
    private fun navigateToFeature(feature: AppFeature) {
        when (feature) {
            AppFeature.NEW_ORDER -> homeRouter.openNewOrder(accountType!!)
            AppFeature.CHANGE_ORDER -> {
                // Change order opens only when the active check emits true; a false emission
                // leaves the user on this screen without a message.
                viewModel.checkAccountActive().observe(this) {
                    if (it) {
                        homeRouter.openChangeOrder()
                    }
                }
            }
            AppFeature.SR_HISTORY -> {
                homeRouter.openSrHistory()
            }
            AppFeature.SERVICE_REQUEST -> {
                homeRouter.openServiceRequest()
            }
            AppFeature.ZEEPLEX_ON_AIRTEL -> homeRouter.openZeeplex()
            else -> { homeRouter.onFeatureSelected(feature) }
        }
    }

    /**
     * Compares ids case-insensitively; a null feature or null featureId gives false.
     */
    private fun isOrderFeature(feature: AppFeature?): Boolean {
        return feature?.featureId?.let { id ->
            id.equals(AppFeature.NEW_ORDER.featureId, true) ||
                    id.equals(AppFeature.CHANGE_ORDER.featureId, true) ||
                    id.equals(AppFeature.HD_UPGRADE.featureId, true)
        } ?: false
    }

    private fun showAlert(
        title : String,
        errorMessage: String,
        shouldFinishActivity: Boolean
    ) {
        // Pressing OK clears and refocuses the account field so the user can search again, and
        // finishes the activity only when shouldFinishActivity is true.
        dialogUtils.showAlertWithButton(
            title,
            errorMessage,
            "Ok"
        ) { _, _ ->
            loginView?.clearAccountInput()
            loginView?.focusAccountInput()
            if (shouldFinishActivity) {
                activity?.finish()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Puts focus back on the account field each time the fragment pauses.
        loginView?.focusAccountInput()
    }
}
