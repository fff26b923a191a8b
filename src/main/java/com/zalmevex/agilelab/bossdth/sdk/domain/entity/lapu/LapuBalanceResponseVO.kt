/*
 * Gson reads a balance reply into five non-null strings, so rechargeAmount and remainingAmount
 * stay text and callers must parse them before any arithmetic.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.lapu

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class LapuBalanceResponseVO(
    @SerializedName("accountId") val accountId: String,
    @SerializedName("lapuNumber") val lapuNumber: String,
    @SerializedName("transactionId") val transactionId: String,
    @SerializedName("rechargeAmount") val rechargeAmount: String,
    @SerializedName("remainingAmount")val remainingAmount:String
):Serializable
