/*
 * Describes one deal or offer as Gson reads it from JSON. Price and both dates stay plain strings
 * with no parsing. Every property is a read-only val defaulting to null, so values can arrive only
 * through deserialisation, and any key missing from the JSON stays null.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.deal

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class DealOfferData : Serializable {

    @SerializedName("dealName")
    val dealName: String? = null

    @SerializedName("longDescription")
    val longDescription: String? = null

    @SerializedName("shortDescription")
    val shortDescription: String? = null

    @SerializedName("price")
    val price: String? = null

    @SerializedName("infoLink")
    val infoLink: String? = null

    @SerializedName("bannerLink")
    val bannerLink: String? = null

    @SerializedName("topUpId")
    val topUpId: String? = null

    @SerializedName("startDate")
    val startDate: String? = null

    @SerializedName("endDate")
    val endDate: String? = null

    @SerializedName("dealType")
    val dealType: String? = null
}
