/*
 * Holds one nullable reference id from the slotBookingReferenceId JSON key; being Serializable, it
 * can be passed whole.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.slotbooking

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class SlotBookingResponse(
    @SerializedName("slotBookingReferenceId")
    var slotBookingReferenceId: String? = null
) : Serializable
