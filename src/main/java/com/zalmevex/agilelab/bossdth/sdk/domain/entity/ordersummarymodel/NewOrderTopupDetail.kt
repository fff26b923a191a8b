package com.zalmevex.agilelab.bossdth.sdk.domain.entity.ordersummarymodel

import java.io.Serializable

/** One pack of an order summary request: offerType is ABP, BBP, ALP or VAS. */
data class NewOrderTopupDetail(
    var offerType: String? = null,
    var tariffId: String? = null
) : Serializable
