package com.zalmevex.agilelab.bossdth.sdk.domain.entity.ppv

import java.io.Serializable

/** PPV catalogue: packs (movies), each with its show slots by date (wire key "evenSlots"). */
data class PPVDataResponse(
    val ppvPacks: List<PpvPack>
) : Serializable

data class PpvPack(
    val eventName: String,
    val canBook: Boolean?,
    val bookingCount: Int?,
    val evenSlots: List<PpvEventSlot?>
) : Serializable

data class PpvEventSlot(
    val date: String?,
    val events: List<Events>?
) : Serializable
