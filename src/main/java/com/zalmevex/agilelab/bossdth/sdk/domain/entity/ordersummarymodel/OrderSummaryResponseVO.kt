/*
 * Holds an order summary's totals, channel counts and top-up detail lists, keyed by name. Every
 * value is nullable and numbers arrive as Strings.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.ordersummarymodel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class OrderSummaryResponseVO(

    @Expose
    @SerializedName("totalPrice")
    var totalPrice: String? = null,

    @Expose
    @SerializedName("totalMonthlyRental")
    var totalMonthlyRental: String? = null,

    @Expose
    @SerializedName("totalUpfrontDeduction")
    var totalUpfrontDeduction: String? = null,

    @SerializedName("orderExecutionId")
    var orderExecutionId: String? = null,

    @SerializedName("channelScore")
    var channelScore: String? = null,

    @SerializedName("hdChannelCount")
    var hdChannelCount: String? = null,

    @SerializedName("sdChannelCount")
    var sdChannelCount: String? = null,

    @SerializedName("existingNcf")
    var existingNcf: String? = null,

    @Expose
    @SerializedName("orderSummaryDetails")
    var orderSummaryDetails: MutableMap<String, List<TopUpDetailVO>>? = null

)
