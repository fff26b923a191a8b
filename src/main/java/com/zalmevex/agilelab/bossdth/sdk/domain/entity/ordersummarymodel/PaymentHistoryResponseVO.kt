/*
 * Groups customer transactions into TransactionDataVO lists under string keys. The map is null
 * when the key is absent.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.ordersummarymodel

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PaymentHistoryResponseVO(
    @SerializedName("customerTransactions")
    val customerTransactions: HashMap<String, List<TransactionDataVO>>? = null
) : Serializable
