/*
 * Request body pairing the entered otp with its otpToken and the rtn, all non-null strings.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.rtnverification

import com.google.gson.annotations.SerializedName

data class VerifyRTNOTPRequest(
    @SerializedName("otp")
    val otp: String,
    @SerializedName("otpToken")
    val otpToken: String,
    @SerializedName("rtn")
    val rtn: String
)
