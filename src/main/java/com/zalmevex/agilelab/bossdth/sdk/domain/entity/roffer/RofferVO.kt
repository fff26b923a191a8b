/*
 * One entry of the roffers list; commission, description, price and roffer all arrive as strings,
 * so price is text rather than a number.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.roffer

import com.google.gson.annotations.SerializedName

data class RofferVO(
    @SerializedName("commission")
    val commission: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("price")
    val price: String,
    @SerializedName("roffer")
    val roffer: String
)
