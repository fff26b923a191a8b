/*
 * Wraps an account's past service requests; the list defaults to null.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.servicerequest

import java.io.Serializable

data class ServiceHistoryModel(
    val serviceHistoryModels: List<ServiceHistoryDataModel>? = null
) : Serializable
