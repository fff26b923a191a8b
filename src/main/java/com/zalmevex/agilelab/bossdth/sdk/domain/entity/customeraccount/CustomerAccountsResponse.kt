/*
 * Carries a list of account IDs alongside a HashMap of CustomerAccount objects keyed by string,
 * both filled by Gson from matching JSON keys.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CustomerAccountsResponse(
    @SerializedName("accountIds")
    val accountIds: List<String>,
    @SerializedName("customerAccounts")
    val customerAccounts: HashMap<String, CustomerAccount>
): Serializable
