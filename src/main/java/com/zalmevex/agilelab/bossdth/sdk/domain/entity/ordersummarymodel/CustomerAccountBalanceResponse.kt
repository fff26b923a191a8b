/*
 * Wraps the account balance as a nullable String, which stays null when "accountBalance" is
 * absent.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.ordersummarymodel

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CustomerAccountBalanceResponse(
    @SerializedName("accountBalance")
    var accountBalance: String? = null
) : Serializable
