package com.zalmevex.agilelab.bossdth.sdk.domain.entity.mpin

import java.io.Serializable

/** otp carries the old mPin (change) or the temporary mPin sent by SMS (reset). */
data class ChangeMPRequestVO(
    var otp: String? = null,
    var newMpin: String? = null,
    var circle: String? = null,
    var lapuNumber: String? = null
) : Serializable
