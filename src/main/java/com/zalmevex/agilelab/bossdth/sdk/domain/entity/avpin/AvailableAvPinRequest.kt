/*
 * Pairs a filter query with pagination settings under the JSON keys filterQuery and pagination.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.avpin

import com.zalmevex.agilelab.bossdth.sdk.domain.entity.lapu.FilterQuery
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.lapu.Pagination
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Neither property is nullable or defaulted, so both must be given at construction.
 */
data class AvailableAvPinRequest(
    @SerializedName("filterQuery")
    val filterQuery: FilterQuery,
    @SerializedName("pagination")
    val pagination: Pagination
) : Serializable
