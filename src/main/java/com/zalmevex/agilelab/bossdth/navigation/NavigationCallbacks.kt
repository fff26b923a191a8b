/*
 * Callbacks a host implements for loading, action enabling, back-stack clearing, card visibility
 * and opening an AppFeature for a customer account.
 */
package com.zalmevex.agilelab.bossdth.navigation

import com.zalmevex.agilelab.bossdth.sdk.domain.AppFeature
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount.CustomerAccountSi

interface NavigationCallbacks {
    fun setLoading(isLoading: Boolean)
    fun setActionsEnabled(enabled: Boolean, isIconClick: Boolean)
    fun clearBackStack()
    fun setCardVisibility(visible: Boolean, animate: Boolean)
    fun openFeature(account: CustomerAccountSi, feature: AppFeature)
}
