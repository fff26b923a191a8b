/*
 * Request object pairing a FilterQuery with a Pagination, serialized under the keys filterQuery
 * and pagination.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.lapu

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class LapuTransactionHistoriesRequestVO(
    @SerializedName("filterQuery") val filterQuery: FilterQuery,
    @SerializedName("pagination") val pagination: Pagination
):Serializable
