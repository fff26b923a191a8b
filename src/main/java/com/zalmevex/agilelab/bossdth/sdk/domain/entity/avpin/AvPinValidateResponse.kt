package com.zalmevex.agilelab.bossdth.sdk.domain.entity.avpin

import java.io.Serializable

/** A validated AV PIN voucher: avPinAmount is integer text, cardGroup selects the catalogue. */
data class AvPinValidateResponse(
    val avpin: String?,
    val avPinAmount: String?,
    val cardGroup: String?,
    val serialNumber: String?
) : Serializable
