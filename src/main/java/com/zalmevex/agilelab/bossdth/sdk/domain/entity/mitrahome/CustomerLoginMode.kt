package com.zalmevex.agilelab.bossdth.sdk.domain.entity.mitrahome

import com.zalmevex.agilelab.bossdth.sdk.view.mitrahome.customview.MitraCustomerLoginView

/**
 * Customer login mode option and whether it is selected
 */
data class CustomerLoginMode(
    var loginMode: MitraCustomerLoginView.AccountSearchTypeEnum? = null,
    var isSelected: Boolean = false
)
