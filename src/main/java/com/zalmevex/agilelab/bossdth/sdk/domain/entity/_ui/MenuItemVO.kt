package com.zalmevex.agilelab.bossdth.sdk.domain.entity._ui

import java.io.Serializable

/** A menu entry as shown: label, feature id (AppFeature), icon drawable and the item's metaData. */
data class MenuItemVO(
    val title: String?,
    val featureName: String?,
    val drawableId: Int,
    val metadata: HashMap<String, String>? = null
) : Serializable
