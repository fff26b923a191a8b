package com.zalmevex.agilelab.bossdth.sdk.domain.entity.stb

import java.io.Serializable

/** A set-top box type offered in a state (new connection) or as an upgrade of the current box. */
data class StbDetail(
    var stbCategory: String? = null,
    var stbType: String? = null,
    var stbPrice: String? = null,
    var description: String? = null,
    var descriptionV2: String? = null,
    var imageUrl: String? = null
) : Serializable
