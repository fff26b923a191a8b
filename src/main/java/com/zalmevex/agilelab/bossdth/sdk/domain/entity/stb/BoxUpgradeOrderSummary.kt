/*
 * Holds four nullable Double amounts read from JSON, each staying null rather than zero when
 * absent.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.stb

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * visitFee reads the JSON key engineerVisitFees, while the other three properties match their
 * keys.
 */
data class BoxUpgradeOrderSummary(
    @Expose
    @SerializedName("upfrontNrc")
    val upfrontNrc: Double? = null,

    @Expose
    @SerializedName("dbr")
    val dbr: Double? = null,

    @Expose
    @SerializedName("engineerVisitFees")
    val visitFee: Double? = null,

    @Expose
    @SerializedName("boxPrice")
    val boxPrice: Double? = null
): Serializable
