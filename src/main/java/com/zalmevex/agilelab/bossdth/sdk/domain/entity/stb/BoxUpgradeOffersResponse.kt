/*
 * Maps the JSON key stbUpgradeOffers to boxUpgradeOffers, a list left null when the key is
 * missing.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.stb

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class BoxUpgradeOffersResponse(
    @Expose
    @SerializedName("stbUpgradeOffers")
    val boxUpgradeOffers: List<BoxUpgradeOffer>? = null
): Serializable
