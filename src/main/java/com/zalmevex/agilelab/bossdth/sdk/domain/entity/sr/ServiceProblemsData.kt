/*
 * Wraps the problem choices of one level; both the list and its entries may be null.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.sr

import java.io.Serializable

data class ServiceProblemsData(
    val serviceProblems: List<ServiceProblem?>? = null
) : Serializable
