/*
 * Single-method listener through which a chosen AppFeature is passed on.
 */
package com.zalmevex.agilelab.bossdth.sdk.view

import com.zalmevex.agilelab.bossdth.sdk.domain.AppFeature

interface FeatureCallback {
    fun onFeatureSelected(feature: AppFeature)
}
