/*
 * A KPI's nullable name and its non-null list of values.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.scorecard

import java.io.Serializable

data class ScoreCardKpisModel(
    val name: String?,
    val value: List<String>
) : Serializable
