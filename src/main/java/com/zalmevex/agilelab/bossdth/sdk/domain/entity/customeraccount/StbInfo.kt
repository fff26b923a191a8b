/*
 * Carries four nullable warranty end dates as raw strings from the named JSON keys, unparsed, and
 * is Serializable so it can be passed whole.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class StbInfo(
    @SerializedName("warrantyEndDate")
    val warrantyEndDate: String?,
    @SerializedName("setTopBoxWarrantyEndDate")
    val setTopBoxWarrantyEndDate: String?,
    @SerializedName("vcxWarrantyEndDate")
    val vcxWarrantyEndDate: String?,
    @SerializedName("extendedWarrantyEndDate")
    val extendedWarrantyEndDate: String?
) : Serializable
