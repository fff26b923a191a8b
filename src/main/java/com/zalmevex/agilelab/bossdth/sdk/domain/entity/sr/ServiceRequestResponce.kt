/*
 * Carries the created request's number and id; both default to null.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.sr

import java.io.Serializable

data class ServiceRequestResponce(
    val requestNumber: String? = null,
    val requestId: String? = null
) : Serializable
