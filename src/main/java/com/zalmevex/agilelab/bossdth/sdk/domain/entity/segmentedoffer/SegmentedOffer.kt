/*
 * One offer entry as Gson reads it from JSON. Every field is a nullable var defaulting to null, so
 * keys missing from the JSON stay null and a no-arg constructor exists. Serializable lets
 * instances be written with Java serialization.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.segmentedoffer

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class SegmentedOffer (
        @SerializedName("offerId")
        var offerId: String? = null,
        @SerializedName("tariffId")
        var tariffId: String? = null,
        @SerializedName("tariffDesc")
        var tariffDesc: String? = null,
        @SerializedName("stbType")
        var stbType: String? = null,
        @SerializedName("validity")
        var validity: String? = null,
        @SerializedName("priceWithTax")
        var priceWithTax: String? = null,
        @SerializedName("offerType")
        var offerType: String? = null
):Serializable
