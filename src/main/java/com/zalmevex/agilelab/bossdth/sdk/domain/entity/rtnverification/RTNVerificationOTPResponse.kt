/*
 * Holds one token, which Gson reads from the JSON key otpToken into optToken.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.rtnverification

import com.google.gson.annotations.SerializedName

data class RTNVerificationOTPResponse(
    @SerializedName("otpToken")
    val optToken: String
)
