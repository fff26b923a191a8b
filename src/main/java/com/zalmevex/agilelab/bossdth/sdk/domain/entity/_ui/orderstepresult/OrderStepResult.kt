package com.zalmevex.agilelab.bossdth.sdk.domain.entity._ui.orderstepresult

/**
 * One step of a new-order flow as listed on screen: a placeholder asking for the step until
 * resultObject holds what was chosen for it. newOrderFlow is what a tap on the step reports.
 */
class OrderStepResult<T>(
    var stepName: String,
    var stepActionName: String,
    var itemDrawableId: Int,
    var newOrderFlow: T
) {
    var isPlaceholderViewType: Boolean = true
    var resultObject: Any? = null
}
