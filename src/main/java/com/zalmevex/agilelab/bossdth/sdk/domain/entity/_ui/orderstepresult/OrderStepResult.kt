package com.zalmevex.agilelab.bossdth.sdk.domain.entity._ui.orderstepresult

import com.zalmevex.agilelab.bossdth.sdk.domain.AppFeature

/**
 * One step of a new-order flow as listed on screen: a placeholder asking for the step until
 * resultObject holds what was chosen for it.
 */
class OrderStepResult<T>(
    var stepName: String,
    var stepActionName: String,
    var itemDrawableId: Int,
    var newOrderFlow: AppFeature
) {
    var isPlaceholderViewType: Boolean = true
    var resultObject: Any? = null
}
