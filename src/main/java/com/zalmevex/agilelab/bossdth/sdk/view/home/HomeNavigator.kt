/*
 * Turns home-screen menu choices into navigation. Most routes start an activity from the stored
 * context and add extras that pick its mode, while the leaflet route and feature selection go
 * through the NavigationManager.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.home

import android.content.Context
import android.content.Intent
import com.zalmevex.agilelab.bossdth.navigation.NavigationManager
import com.zalmevex.agilelab.bossdth.sdk.domain.AppFeature
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.NavigationStackAction
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.OrderActivity
import com.zalmevex.agilelab.bossdth.sdk.view.order.change.ChangeOrderActivity
import com.zalmevex.agilelab.bossdth.sdk.view.servicerequest.SRActivity

/**
 * Intents are started without task flags, so the given context has to be one that can start
 * activities directly.
 */
class HomeNavigator(
    private val context: Context,
    private val appRouter: NavigationManager
) : HomeRouter {

    override fun openNewOrder(accountQueryType: String) {
        context.startActivity(Intent(context, OrderActivity::class.java).apply {
            // The flag is true only for an exact, case-sensitive match with "RTN"; any other value
            // sends false.
            putExtra("isNewCustomer", accountQueryType == "RTN")
        })
    }

    override fun openOrderHistory(rechargeAmount: String) {
        // Uses the same activity as openChangeOrder, but only this route adds the recharge_amount
        // extra.
        context.startActivity(Intent(context, ChangeOrderActivity::class.java).apply {
            putExtra("recharge_amount", rechargeAmount)
        })
    }

    override fun openChangeOrder() {
        context.startActivity(Intent(context, ChangeOrderActivity::class.java))
    }

    override fun openLeafletFlow() {
        appRouter.navigateFragment(
            AppFeature.OTP_VALIDATION_DURING_CHG_ORDER,
            null,
            NavigationStackAction.ADD_TO_TOP
        )
    }

    override fun openZeeplex() {
        // SRActivity serves this method and the two below, which differ only in the AppFeature
        // sent as keyFlow.
        context.startActivity(Intent(context, SRActivity::class.java).apply {
            putExtra("keyFlow", AppFeature.ZEEPLEX_ON_AIRTEL)
        })
    }

    override fun openSrHistory() {
        context.startActivity(Intent(context, SRActivity::class.java).apply {
            putExtra("keyFlow", AppFeature.SR_HISTORY)
        })
    }

    override fun openServiceRequest() {
        context.startActivity(Intent(context, SRActivity::class.java).apply {
            putExtra("keyFlow", AppFeature.SERVICE_REQUEST)
        })
    }

    override fun onFeatureSelected(fragmentFeature: AppFeature) {
        appRouter.launchSingle(
            AppFeature.SINGLE,
            fragmentFeature
        )
    }
}
