/*
 * Gson response whose LinkedHashMap keeps each key's slot list in JSON order; allowAnyWay stays
 * false when absent.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.slotbooking

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FetchSlotBookingResponse(
    @SerializedName("slots") var slotMap: LinkedHashMap<String, MutableList<Slot>>? = null,
    @SerializedName("allowAnyWay") var allowAnyWay: Boolean = false,
    @SerializedName("allowAnyWayMessage") var allowAnyWayMessage: String? = null
) : Serializable
