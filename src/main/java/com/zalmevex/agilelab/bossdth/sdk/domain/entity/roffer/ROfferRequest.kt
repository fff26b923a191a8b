/*
 * Request body naming an account, rtn and state code, serialized by Gson under its SerializedName
 * keys.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.roffer

import com.google.gson.annotations.SerializedName

data class ROfferRequest(
    @SerializedName("accountId")
    val accountId: String,
    @SerializedName("rtn")
    val rtn: String,
    @SerializedName("stateCode")
    val stateCode: String
)
