/*
 * Forwards Timber logs to Crashlytics, but only once crashlytics has been assigned; before that,
 * every entry is dropped. Throwables are recorded as exceptions without their message, and other
 * entries become log lines.
 */
package com.zalmevex.agilelab.bossdth.network

import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

object CrashlyticsTree : Timber.Tree(){

    lateinit var crashlytics: FirebaseCrashlytics

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if(this::crashlytics.isInitialized)
        {
            if(t!=null)
                crashlytics.recordException(t)
            else{
                val log = "priority: $priority tag: $tag message: $message"
                crashlytics.log(log)
            }
        }
    }
}
