/*
 * Response wrapper that Gson fills from the JSON array under the key roffers.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.roffer

import com.google.gson.annotations.SerializedName

data class ROfferResponseVO(
    @SerializedName("roffers")
    val roffers: List<RofferVO>
)
