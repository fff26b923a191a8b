/*
 * Gson-mapped holder for cashback heading texts and the list of segmented offers; every field is
 * nullable with a null default, so absent JSON keys stay null.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.segmentedoffer

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SegmentedOfferData(

    @SerializedName("cashbackTitle")
    var cashbackTitle: String? = null,

    @SerializedName("cashbackDescription")
    var cashbackDescription: String? = null,

    @SerializedName("cashbackSubDescription")
    var cashbackSubDescription: String? = null,

    @SerializedName("segmentedOffers")
    var segmentedOffers: MutableList<SegmentedOffer>? = null

) : Serializable
