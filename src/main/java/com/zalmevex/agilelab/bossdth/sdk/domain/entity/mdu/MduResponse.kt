package com.zalmevex.agilelab.bossdth.sdk.domain.entity.mdu

import java.io.Serializable

/** City and state of a pin code, and the MDUs (multi-dwelling units) known there. */
data class MduResponse(
    val pincodedetail: PincodeDetail? = null,
    val mduDetails: List<MduDetail>? = null
) : Serializable

data class PincodeDetail(
    val cityName: String? = null,
    val stateName: String? = null,
    val stateCode: String? = null
) : Serializable
