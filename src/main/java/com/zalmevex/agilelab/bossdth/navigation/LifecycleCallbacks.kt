/*
 * Start, stop and retry hooks that a view implements.
 */
package com.zalmevex.agilelab.bossdth.navigation

interface LifecycleCallbacks {

    fun onStart()

    fun onStop()

    fun onRetry()
}
