/*
 * Request body; Gson writes both non-null fields under the keys rtn and cardGroup.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.segmentedoffer

import com.google.gson.annotations.SerializedName

data class SegmentedOfferRequest(

    @SerializedName("rtn")
    var rtn: String,

    @SerializedName("cardGroup")
    var cardGroup: String

)
