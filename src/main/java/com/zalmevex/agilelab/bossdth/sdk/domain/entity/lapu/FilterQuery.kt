/*
 * Filter nested inside a transaction-history request: only lapuNumber is required, and the other
 * fields default to null, which Gson leaves out unless set to serialize nulls.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.lapu

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class FilterQuery(
    @SerializedName("accountId") val accountId: String? = null,
    @SerializedName("endDate") val endDate: String? = null,
    @SerializedName("startDate") val startDate: String? = null,
    @SerializedName("lapuNumber") val lapuNumber: String,
    @SerializedName("voucherState") val voucherState: String? = null
):Serializable
