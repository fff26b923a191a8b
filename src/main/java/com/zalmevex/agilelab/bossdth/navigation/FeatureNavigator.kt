/*
 * Navigation callbacks plus placing an AppFeature's screen into a container id.
 */
package com.zalmevex.agilelab.bossdth.navigation

import com.zalmevex.agilelab.bossdth.sdk.domain.AppFeature

interface FeatureNavigator : NavigationCallbacks {

    fun navigateToFeature(containerId: Int, feature: AppFeature)

}
