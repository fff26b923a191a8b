/*
 * One entry of the transaction history list; every field is nullable, so an entry lacking any key
 * still deserializes, and amounts and balances arrive as strings.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.lapu

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class LapuTransactionHistoriesItemVO(
    @SerializedName("amount") val amount:String?,
    @SerializedName("accountId") val accountId:String?,
    @SerializedName("date") val date:String?,
    @SerializedName("transactionId") val transactionId:String?,
    @SerializedName("transactionType") val transactionType:String?,
    @SerializedName("preBalance") val preBalance:String?,
    @SerializedName("postBalance") val postBalance:String?,
    @SerializedName("isRetailerBalanceDeducted") val retailerBalanceDeducted:Boolean?,
    @SerializedName("reversalRequested") val reversalRequested:Boolean?
):Serializable
