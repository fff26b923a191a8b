package com.zalmevex.agilelab.bossdth.sdk.domain.entity.ordersummarymodel

import java.io.Serializable

/**
 * Prices a draft order. topupDetails holds the packs under "ADD", "REM" or "CHG"; orderActionType
 * is "ACQ" or "CHG", isPrimary "Y" or "N", subscriberId the SI number "00<n>".
 */
data class OrderSummaryRequest(
    val accountId: String?,
    val topupDetails: HashMap<String, List<NewOrderTopupDetail>>,
    val circle: String?,
    val orderActionType: String,
    val isPrimary: String,
    val pinCode: String?,
    val stbType: String?,
    val subscriberId: String,
    val lapuNumber: String?,
    val rtn: String?
) : Serializable
