/*
 * Describes one pack or tariff entry read from JSON by Gson. It covers identifiers, price,
 * validity and purchase dates, set-top box info, and channel, timing, language and genre fields
 * for event entries. It is Serializable, so it can travel inside CustomerPackInfo.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The defaults for itemType ("source"), stbInfo and minimumCommitmentTimeStamp apply only to
 * Kotlin constructor calls. Gson skips the constructor here because there is no no-argument one,
 * so an absent key leaves itemType null and can even put null into non-null String fields.
 * packName is the only var and can be changed after parsing.
 */
data class PackTariffInfo(

    @SerializedName("balanceValidity")
    val balanceValidity: String,

    @SerializedName("componentId")
    val componentId: String,

    @SerializedName("idvpackFxId")
    val idvpackFxId: String,

    @SerializedName("idvpackUpfrontNRC")
    val idvpackUpfrontNRC: String,

    @SerializedName("ncfpackFxId")
    val ncfpackFxId: String,

    @SerializedName("ncfpackUpfrontNRC")
    val ncfpackUpfrontNRC: String,

    @SerializedName("offerCode")
    val offerCode: String,

    @SerializedName("packName")
    var packName: String,

    @SerializedName("price")
    val price: String,

    @SerializedName("purchaseDate")
    val purchaseDate: String,

    @SerializedName("tariffId")
    val tariffId: String,

    @SerializedName("stbInfo")
    val stbInfo: StbInfo? = null,

    @SerializedName("itemType")
    val itemType: String? = "source",

    @SerializedName("channelId")
    val channelId: String,

    @SerializedName("endTime")
    val endTime: String,

    @SerializedName("startTime")
    val startTime: String,

    @SerializedName("eventLanguage")
    val eventLanguage: String?,

    @SerializedName("eventGenre")
    val eventGenre: String?,

    @SerializedName("minimumCommitmentTimeStamp")
    val minimumCommitmentTimeStamp: String?=null

) : Serializable
