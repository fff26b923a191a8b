/*
 * Collects account, pin code, user and SubscriberDetail list fields, each a var left null until a
 * caller sets it.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.stb

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * By default Gson omits null fields, so any property left unset is absent from the JSON.
 */
data class BoxUpgradeSubmitRequest(
    @Expose
    @SerializedName("accountId")
    var accountId: String? = null,

    @Expose
    @SerializedName("pinCode")
    var pinCode: String? = null,

    @Expose
    @SerializedName("subscriberDetails")
    var subscriberDetails: List<SubscriberDetail>? = null,

    @Expose
    @SerializedName("userId")
    var userId: String? = null,

    @Expose
    @SerializedName("userType")
    var userType: String? = null
) : Serializable
