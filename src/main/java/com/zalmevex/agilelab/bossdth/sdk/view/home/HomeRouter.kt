package com.zalmevex.agilelab.bossdth.sdk.view.home

import com.zalmevex.agilelab.bossdth.sdk.view.FeatureCallback

/**
 * Invoked by home fragment to invoke other views
 */
interface HomeRouter : FeatureCallback {

    /**
     * HomeFragment passes the account type chosen at the last lookup.
     */
    fun openNewOrder(searchedValue: String)

    fun openOrderHistory(searchedValue: String)

    fun openLeafletFlow()

    fun openChangeOrder()

    fun openSrHistory()

    fun openServiceRequest()

    fun openZeeplex()
}
