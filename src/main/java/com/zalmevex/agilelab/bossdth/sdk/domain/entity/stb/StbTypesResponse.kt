/*
 * Wraps the offered box types; the list defaults to null.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.stb

import java.io.Serializable

data class StbTypesResponse(
    val stbDetails: List<StbDetail>? = null
) : Serializable
