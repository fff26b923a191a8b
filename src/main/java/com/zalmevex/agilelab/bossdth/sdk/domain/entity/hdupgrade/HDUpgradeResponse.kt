/*
 * Gson maps the JSON keys requestNumber and requestId onto two non-null string fields.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.hdupgrade

import com.google.gson.annotations.SerializedName

data class HDUpgradeResponse(
    @SerializedName("requestNumber")
    val requestNumber: String,
    @SerializedName("requestId")
    val requestId: String
)
