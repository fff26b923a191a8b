/*
 * Time slot mapped by Gson from display and raw start and end strings; isSelected lacks
 * SerializedName, so Gson reads it by field name, defaulting to false.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.slotbooking

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Slot(

    @SerializedName("startTimeDisplayName")
    var startTimeDisplayName: String? = null,

    @SerializedName("endTimeDisplayName")
    var endTimeDisplayName: String? = null,

    @SerializedName("slotStartTime")
    var slotStartTime: String? = null,

    @SerializedName("slotEndTime")
    var slotEndTime: String? = null,

    var isSelected: Boolean = false

) : Serializable
