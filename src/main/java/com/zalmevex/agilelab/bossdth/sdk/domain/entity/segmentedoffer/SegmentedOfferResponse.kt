/*
 * Gson envelope wrapping SegmentedOfferData with status, message and server-time strings.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.segmentedoffer

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SegmentedOfferResponse(

    @SerializedName("data")
    var data: SegmentedOfferData? = null,

    @SerializedName("metadata")
    var metadata: Any? = null,

    @SerializedName("status")
    var status: String? = null,

    @SerializedName("currentTime")
    var currentTime: String? = null,

    @SerializedName("message")
    var message: String? = null


) : Serializable
