package com.zalmevex.agilelab.bossdth.sdk.domain.entity.servicerequest

import java.io.Serializable

/** A past service request of an account; status is e.g. "Open" or "In Progress". */
data class ServiceHistoryDataModel(
    val srNumber: String? = null,
    val srCreationDate: String? = null,
    val status: String? = null,
    val category: String? = null,
    val subCategory: String? = null,
    val description: String? = null
) : Serializable
