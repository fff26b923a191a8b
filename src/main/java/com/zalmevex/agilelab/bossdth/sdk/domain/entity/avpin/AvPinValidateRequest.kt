package com.zalmevex.agilelab.bossdth.sdk.domain.entity.avpin

import java.io.Serializable

/** dwellingType is "SDU" or "MDU". */
data class AvPinValidateRequest(
    var circle: String? = null,
    var dwellingType: String? = null,
    var lapuNumber: String? = null,
    var pin: String? = null
) : Serializable
