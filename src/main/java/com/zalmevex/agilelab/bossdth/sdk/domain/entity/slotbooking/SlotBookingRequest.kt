/*
 * Carries five nullable string fields that Gson maps to same-named JSON keys; each is a var that
 * can be set after construction.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.slotbooking

import com.google.gson.annotations.SerializedName

data class SlotBookingRequest(
    @SerializedName("pinCode")
    var pinCode: String? = null,

    @SerializedName("slotStartTime")
    var slotStartTime: String? = null,

    @SerializedName("slotEndTime")
    var slotEndTime: String? = null,

    @SerializedName("stbType")
    var stbType: String? = null,

    @SerializedName("taskType")
    var taskType: String? = null
)
