/*
 * Plain mutable holder for DTH landing-page settings: limits, tariff and set-top-box lists,
 * feature flags and server menu items.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity

import com.zalmevex.agilelab.bossdth.sdk.domain.entity.loginretailer.MenuItemFromServerVO

/**
 * Boolean flags default to false while strings, lists and counts default to null, so readers must
 * handle both.
 */
data class MitraDTHLandingPageData(
    var minimumLapuRechargeAmount: String? = null,
    var ddPackTariffIds: List<String>? = null,
    var ottStbTypes: List<String>? = null,
    var activeSegmentedOffer: Boolean? = false,
    var ppvFeatureFlag: Boolean? = false,
    var ppvMaxBookingCount: Int? = null,
    var enableStbUpgradeJourney: Boolean? = false,
    var dthLobFeatures: List<MenuItemFromServerVO?>? = null,
    var enableCheckAccountV2ForBothRTN: Boolean? = false,
    var isLeafletFlowEnabled: Boolean? = false
)
