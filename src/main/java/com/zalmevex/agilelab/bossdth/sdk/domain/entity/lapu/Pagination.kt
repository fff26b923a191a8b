/*
 * Carries only a page number, a non-null Int sent as pageNumber.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.lapu

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Pagination(
   @SerializedName("pageNumber") val pageNumber:Int
):Serializable
