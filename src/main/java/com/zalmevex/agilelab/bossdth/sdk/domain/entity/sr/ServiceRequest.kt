package com.zalmevex.agilelab.bossdth.sdk.domain.entity.sr

import java.io.Serializable

/**
 * A service request on an SI. An HD (Xstream) upgrade request has isHdUpgrade set and no
 * generalServiceRequest.
 */
data class ServiceRequest(
    var accountId: String? = null,
    var circle: String? = null,
    var generalServiceRequest: GeneralServiceRequest? = null,
    var isHdUpgrade: Boolean = false,
    var lapuNumber: String? = null,
    var siNumber: String? = null
) : Serializable
