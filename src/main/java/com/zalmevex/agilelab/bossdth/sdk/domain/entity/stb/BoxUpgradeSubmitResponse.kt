/*
 * Holds a box upgrade submission result: an optional order id and recharge amount, plus a
 * balance-check failure flag that defaults to false.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.stb

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class BoxUpgradeSubmitResponse (
    @SerializedName("orderId")
    @Expose
    var orderId : String ?= null,
    var rechargeAmount: String?=null,
    var isCustomerBalanceCheckApiFailed:Boolean= false)  : Serializable{


}
