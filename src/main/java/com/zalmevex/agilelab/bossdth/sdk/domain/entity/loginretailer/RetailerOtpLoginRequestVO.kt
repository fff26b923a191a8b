package com.zalmevex.agilelab.bossdth.sdk.domain.entity.loginretailer

import java.io.Serializable

/**
 * Login request, sent encrypted. The OTP login fills otp (then lapuNumber and otpToken); the
 * auth-token login of an embedding host fills authToken, requestId and userId. deviceIdentifier is
 * filled from the cache before sending.
 */
class RetailerOtpLoginRequestVO(
    val packageName: String?,
    val appName: String?,
    val appVersion: String?,
    val osVersion: String?,
    var otp: String? = null
) : Serializable {
    var lapuNumber: String? = null
    var otpToken: String? = null
    var authToken: String? = null
    var requestId: String? = null
    var userId: String? = null
    var deviceIdentifier: String? = null

    constructor(
        packageName: String?,
        appName: String?,
        appVersion: String?,
        osVersion: String?,
        authToken: String?,
        requestId: String?,
        userId: String?,
        deviceIdentifier: String?
    ) : this(packageName, appName, appVersion, osVersion) {
        this.authToken = authToken
        this.requestId = requestId
        this.userId = userId
        this.deviceIdentifier = deviceIdentifier
    }
}
