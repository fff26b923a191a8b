/*
 * View contract that joins the navigation and lifecycle callbacks with screen-state controls:
 * progress, empty, error and content states, option lists, form reset and three button enable
 * flags.
 */
package com.zalmevex.agilelab.bossdth.navigation

interface MainView : NavigationCallbacks, LifecycleCallbacks {
    fun setRefreshing(isRefreshing: Boolean)
    fun showBadge(unreadCount: Int)

    fun hideKeyboard()
    fun showEmptyState()
    fun showErrorState()
    fun showContent()
    fun showOptions(
        options: List<String>,
        title: String
    )
    fun refreshData()
    fun resetForm()
    fun setButtonsState(leftEnabled: Boolean, centerEnabled: Boolean, rightEnabled: Boolean)
    fun setProgressVisible(isVisible: Boolean)
    fun dismissDialog()
}
