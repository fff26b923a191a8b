/*
 * Splits server menu items by audience, taking the "RETAILER" and "CUSTOMER" JSON lists; either
 * stays null when its key is absent.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.loginretailer

import com.google.gson.annotations.SerializedName

data class ClientMenuVO (
    @SerializedName("RETAILER")
    var retailerActions : List<MenuItemFromServerVO>? = null,

    @SerializedName("CUSTOMER")
    var customerActions : List<MenuItemFromServerVO>? = null
)
