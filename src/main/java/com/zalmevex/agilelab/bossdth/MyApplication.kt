/*
 * Initializes AppState with this Application and the tenant name "MBOSS", then gives AppState the
 * Firebase Crashlytics instance.
 */
package com.zalmevex.agilelab.bossdth

import android.app.Application
import com.zalmevex.agilelab.bossdth.resources.AppState
import com.google.firebase.crashlytics.FirebaseCrashlytics

class MyApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        AppState.init(this, appName = "MBOSS")
        val crashlytics = FirebaseCrashlytics.getInstance()
        AppState.initCrashlytics(crashlytics)
    }
}
