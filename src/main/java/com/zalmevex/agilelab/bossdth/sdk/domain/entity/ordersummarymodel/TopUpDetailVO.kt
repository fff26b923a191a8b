/*
 * Holds one top-up's price, product, offer and fee values for Gson mapping. Every field is a
 * nullable String that defaults to null, so amounts stay as text and a missing JSON key leaves its
 * property null.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.ordersummarymodel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class TopUpDetailVO(
    @SerializedName("priceWithTax")
    @Expose()
    var priceWithTax: String? = null,

    @SerializedName("upFrontPrice")
    @Expose()
    var upFrontPrice: String? = null,

    @SerializedName("productId")
    @Expose()
    var productId: String? = null,

    @SerializedName("productName")
    @Expose()
    var productName: String? = null,

    @SerializedName("offerCode")
    @Expose()
    var offerCode: String? = null,

    @SerializedName("componentId")
    @Expose()
    var componentId: String? = null,

    @SerializedName("stbFee")
    @Expose()
    var stbFee: String? = null,

    @SerializedName("installationFee")
    @Expose()
    var installationFee: String? = null,

    @SerializedName("activationFee")
    @Expose()
    var activationFee: String? = null,

    @SerializedName("minCommitmentDisplayMessage")
    @Expose()
    var minCommitmentDisplayMessage: String? = null
)
