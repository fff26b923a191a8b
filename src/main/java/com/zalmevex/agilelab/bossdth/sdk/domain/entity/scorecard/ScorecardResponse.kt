package com.zalmevex.agilelab.bossdth.sdk.domain.entity.scorecard

import java.io.Serializable

data class ScorecardResponse(
    val scoreCardCategory: ScoreCardCategory
) : Serializable

/** Column labels, and one row of values per KPI. */
data class ScoreCardCategory(
    val labels: List<String>,
    val scoreCardKpisModel: List<ScoreCardKpisModel>
) : Serializable
