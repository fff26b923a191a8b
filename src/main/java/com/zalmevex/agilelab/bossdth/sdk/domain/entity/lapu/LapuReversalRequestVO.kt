package com.zalmevex.agilelab.bossdth.sdk.domain.entity.lapu

import java.io.Serializable

/**
 * Reversal of a wrong recharge: type DTHE gives the amount back to the retailer, DTHW moves it
 * from wrongAccountId to accountId.
 */
data class LapuReversalRequestVO(
    val accountId: String?,
    val circle: String?,
    val lapuNumber: String?,
    val correctAmount: String?,
    val lapuReversalType: String?,
    val transactionId: String?,
    val wrongAccountId: String?,
    val wrongAmount: String?
) : Serializable
