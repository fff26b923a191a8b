/*
 * Gson maps the JSON keys verificationId, signature and verified onto this result, where verified
 * holds the boolean outcome.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.rtnverification

import com.google.gson.annotations.SerializedName

data class VerifyRTNOTPResponse(
    @SerializedName("verificationId")
    val verificationId: String,
    @SerializedName("signature")
    val signature: String,
    @SerializedName("verified")
    val verified: Boolean
)
