package com.zalmevex.agilelab.bossdth.sdk.domain.entity._ui.basepack

import java.io.Serializable

/** The base pack chosen in a new-order flow, validity in days. */
data class BasePack(
    val basePackOfferName: String?,
    val validity: String?
) : Serializable
