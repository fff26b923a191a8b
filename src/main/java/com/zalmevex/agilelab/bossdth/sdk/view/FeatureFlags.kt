/*
 * Process-wide mutable flag that stays false until some code sets isEnabled.
 */
package com.zalmevex.agilelab.bossdth.sdk.view

object FeatureFlags {
    var isEnabled: Boolean = false
}
