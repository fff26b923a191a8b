/*
 * Holds the list of transactions that Gson reads from the response's "transactions" key.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.ministatement

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MiniStatementResponseVO(
    @SerializedName("transactions")
    var transactions: List<TransactionsVO>
) : Serializable
