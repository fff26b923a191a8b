/*
 * Models one upgrade offer as three JSON-mapped strings plus an isSelected flag.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.stb

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class BoxUpgradeOffer(
    @Expose
    @SerializedName("offerDescription")
    val offerDescription: String? = null,

    @Expose
    @SerializedName("tariffId")
    val tariffId: String? = null,

    @Expose
    @SerializedName("offerType")
    val offerType: String? = null,

    var isSelected: Boolean = false
) : Serializable
