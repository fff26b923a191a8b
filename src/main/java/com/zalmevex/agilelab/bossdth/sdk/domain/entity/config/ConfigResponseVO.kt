/*
 * Carries app configuration parsed from a JSON response, mapping each JSON key to a property
 * through Gson's SerializedName annotations. Most values are nullable, so callers must handle keys
 * the response leaves out.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.config

import com.zalmevex.agilelab.bossdth.sdk.domain.entity.loginretailer.ClientMenuVO
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Default values here apply when the object is built from Kotlin code without those arguments.
 * Java serialization of this object also serializes the nested ClientMenuVO, so that type must be
 * serializable too, or writing this object throws NotSerializableException.
 */
data class ConfigResponseVO(
    /**The response tag for [ClientMenuVO]*/
    @SerializedName("clientMenu")
    val clientMenu: ClientMenuVO?,

    @SerializedName("minimumLapuRechargeAmount")
    val minimumLapuRechargeAmount: String?,

    @SerializedName("ddPackTariffIds")
    val ddPackTariffIds: List<String>?,

    @SerializedName("ottStbTypes")
    val ottStbTypes: List<String>?,

    @SerializedName("hamburgerVersion")
    val hamburgerVersion: String?,

    @SerializedName("hamburgerUpdateMessage")
    val hamburgerUpdateMessage: String?,

    @SerializedName("ppvMaxBookingCount")
    val ppvMaxBookingCount: Int = 0,

    @SerializedName("ppvFeatureFlag")
    val ppvFeatureFlag: Boolean = false,

    @SerializedName("activeSegmentedOffer")
    val activeSegmentedOffer: Boolean?,

    @SerializedName("enableStbUpgradeJourney")
    val enableStbUpgradeJourney: Boolean = false,

    @SerializedName("enableCheckAccountV2ForBothRTN")
    val enableCheckAccountV2ForBothRTN: Boolean? = false,

    @SerializedName("isLeafletFlowEnabled")
    val isLeafletFlowEnabled: Boolean? = false,

    @SerializedName("mitraRedirectionImageUrl")
    val mitraRedirectionImageUrl: String? = null,

    @SerializedName("mitraRedirectionAppUrl")
    val mitraRedirectionAppUrl: String? = null

) : Serializable
