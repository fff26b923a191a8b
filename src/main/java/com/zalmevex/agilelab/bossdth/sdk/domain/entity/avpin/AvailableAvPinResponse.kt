/*
 * Wraps a list of available voucher entries read from JSON.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.avpin

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson reads this list from the key reversedAvkitList, whose name differs from the property's.
 */
data class AvailableAvPinResponse(
    @SerializedName("reversedAvkitList")
    val availableAvPinList: ArrayList<AvailableAvPin>
) : Serializable
