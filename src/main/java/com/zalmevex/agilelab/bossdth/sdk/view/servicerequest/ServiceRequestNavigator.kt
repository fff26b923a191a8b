/*
 * Routes the Zeeplex, service request and SR history features through an account-selection step.
 * navigateToFeature fills a Bundle with account-selection options and a flag naming the flow that
 * started it. It then asks NavigationManager to open the account-selection screen in the given
 * container. openFeature is called later with the chosen account and picks a target by feature:
 * ChangeOrderActivity for Zeeplex, or a fragment through the router for the other two. An account
 * that is neither ACTIVE nor SUSPENDED only gets a toast. The remaining FeatureNavigator callbacks
 * do nothing.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.servicerequest

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.zalmevex.agilelab.bossdth.navigation.FeatureNavigator
import com.zalmevex.agilelab.bossdth.navigation.NavigationManager
import com.zalmevex.agilelab.bossdth.sdk.domain.AppFeature
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount.CustomerAccountSi
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.NavigationStackAction
import com.zalmevex.agilelab.bossdth.sdk.view.customeraccountselection.CustomerAccountSelectionFragment
import com.zalmevex.agilelab.bossdth.sdk.view.order.change.ChangeOrderActivity

@SuppressLint("CheckResult")
class ServiceRequestNavigator(private val context: Context, private val appRouter: NavigationManager) :
    FeatureNavigator {
    override fun navigateToFeature(containerId: Int, selectedAppFeature: AppFeature) {
        // Despite its name this is a Bundle. It hides the new-account and new-service-instance
        // placeholders and lets suspended SIs be chosen, which matches openFeature accepting
        // SUSPENDED.
        val intent = Bundle()
        intent.putBoolean("isNewAccountPlaceholderRequired",
            false)
        intent.putBoolean("isNewServiceInstancePlaceholderRequired",
            false)
        intent.putBoolean("allowSuspendedSis", true)
        val featureName = selectedAppFeature.featureName
        // Features are matched by featureName. Any other feature still opens account selection but
        // carries no flow flag.
        if (featureName == AppFeature.ZEEPLEX_ON_AIRTEL.featureName) {
            intent.putBoolean("isZeeplexFlow", true)
        } else if (featureName == AppFeature.SERVICE_REQUEST.featureName) {
            intent.putBoolean("isSRFlow", true)
        } else if (featureName == AppFeature.SR_HISTORY.featureName) {
            intent.putBoolean("isSRHistoryFlow", true)
        }
        // the cast fails fast if the router did not open the account selection screen
        val customerAccountSelectionFragment: CustomerAccountSelectionFragment = appRouter.navigateFragmentInContainer(AppFeature.ACCOUNT_SELECT,
            containerId,
            intent,
            NavigationStackAction.ADD_TO_ORIGIN) as CustomerAccountSelectionFragment
    }

    override fun openFeature(customerAccountSi: CustomerAccountSi, selectedAppFeature: AppFeature) {
        // For example, an account with status "TERMINATED" fails both checks and shows the toast
        // "SI is TERMINATED". Nothing else is opened.
        if (customerAccountSi.status == "ACTIVE" || customerAccountSi.status == "SUSPENDED") {
            val tag = selectedAppFeature
            when (tag) {
                // Only these three features lead anywhere; any other feature with a valid account
                // does nothing.
                AppFeature.ZEEPLEX_ON_AIRTEL ->
                    openChangeOrder(customerAccountSi)
                AppFeature.SERVICE_REQUEST -> openServiceRequest(customerAccountSi)
                AppFeature.SR_HISTORY -> openSrHistory()
                else -> {}
            }
        } else {
            Toast.makeText(context,
                "SI is " + customerAccountSi.status,
                Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Starts ChangeOrderActivity with the flag "is_from_zeeplex_flow" and the SI id, then finishes
     * the host. The cast throws unless the context is an SRActivity.
     */
    private fun openChangeOrder(si: CustomerAccountSi) {
        val intent = Intent(context, ChangeOrderActivity::class.java)
        intent.putExtra("is_from_zeeplex_flow", true)
        intent.putExtra("selected_si_for_movie", si.siId)
        context.startActivity(intent)
        (context as SRActivity).finish()
    }

    /**
     * These FeatureNavigator callbacks are no-ops for this navigator.
     */
    override fun clearBackStack() {}
    override fun setLoading(loading: Boolean) {}
    override fun setActionsEnabled(enabled: Boolean, animate: Boolean) {}
    override fun setCardVisibility(visible: Boolean, animate: Boolean) {}

    /**
     * The whole account is passed in serialised form under "customerAccountSi", and the fragment
     * is pushed on top of the stack.
     */
    fun openServiceRequest(customerAccountSi: CustomerAccountSi) {
        val bundle = Bundle()
        bundle.putSerializable("customerAccountSi", customerAccountSi)
        appRouter.navigateFragment(AppFeature.SERVICE_REQUEST,
            bundle,
            NavigationStackAction.ADD_TO_TOP)
    }

    /**
     * SR history needs no account, so the fragment is opened with a null bundle.
     */
    fun openSrHistory() {
        appRouter.navigateFragment(AppFeature.SR_HISTORY, null, NavigationStackAction.ADD_TO_TOP)
    }

}
