package com.zalmevex.agilelab.bossdth.sdk.domain.entity.packs.packsresponse

import java.io.Serializable

/** Catalogue answer: offer packs by genre name, in the order the back end lists the genres. */
data class PackResponse(
    val genres: LinkedHashMap<String, List<OfferPack>>,
    val minCommitmentInfoMessage: String? = null
) : Serializable
