package com.zalmevex.agilelab.bossdth.sdk.domain.enums

/** Keys of the values kept in the app's state and cache (the name is the key). */
enum class AppStateKey {
    RETAILER_ACCOUNT,
    DEVICE_ID,
    RETAILER_RTN,
    LAPU_BALANCE,
    APP_CONFIG,
    APP_TIME
}
