/*
 * Describes one mini statement transaction with every field held as a String, so amount and
 * timestamp must be parsed before any maths or date use.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.ministatement

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TransactionsVO(
    @SerializedName("amount")
    val amount: String,
    @SerializedName("timestamp")
    val timestamp: String,
    @SerializedName("transactionId")
    val transactionId: String,
    @SerializedName("transactionType")
    var transactionType: String,
) : Serializable
