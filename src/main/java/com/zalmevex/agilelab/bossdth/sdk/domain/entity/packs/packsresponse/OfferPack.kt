package com.zalmevex.agilelab.bossdth.sdk.domain.entity.packs.packsresponse

import java.io.Serializable

/** An offer of the catalogue with its tariffs. */
data class OfferPack(
    val offerID: String,
    val offerDesc: String,
    val tariffs: List<Tariff>
) : Serializable
