package com.zalmevex.agilelab.bossdth.resources

import android.app.Application
import com.zalmevex.agilelab.bossdth.resources.communicator.MBossCommunicator
import com.zalmevex.agilelab.bossdth.network.CrashlyticsTree
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.MitraLoginData
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.loginretailer.DthFeatureMap
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.plugins.RxJavaPlugins
import timber.log.Timber

/**
 * Process-wide state lives in the companion, so no instance is ever created.
 */
class AppState {
    companion object {
        /**
         * Reading these before init, or before the host assigns mBossCommunicator, throws
         * UninitializedPropertyAccessException.
         */
        lateinit var application: Application
        lateinit var appName: String
        lateinit var mBossCommunicator: MBossCommunicator

        var mitraLoginData: MitraLoginData? = null
            private set

        var sessionToken: String? = null
            private set

        var agentId: String? = null
            private set

        var featureMap: DthFeatureMap? = null

        var sessionValid = false

        var mpinEnabled = false
            private set

        /**
         * Each call plants another CrashlyticsTree and replaces the RxJava error handler.
         */
        @Synchronized
        fun init(context: Application, appName: String) {
            application = context
            AppState.appName = appName
            Timber.plant(CrashlyticsTree)
            // Without a handler, RxJava 2 sends undeliverable errors to the thread's uncaught
            // handler and crashes the app. Here they are only logged.
            RxJavaPlugins.setErrorHandler { e ->
                logUndeliverableError(e)
            }
        }

        fun initCrashlytics(instance: FirebaseCrashlytics) {
            CrashlyticsTree.crashlytics = instance
        }

        private fun logUndeliverableError(e: Throwable) {
            Timber.tag("Undeliverable exception").d(e)
        }

        fun isFeatureBlocked(featureName: String): Boolean {
            // An empty name, a null featureMap or a null blockedFeatures all count as not blocked.
            if (featureName.isEmpty()) return false
            return featureMap?.blockedFeatures?.contains(featureName) == true
        }

        fun isChgBlocked(): Boolean = featureMap?.blockedFeatures?.contains("feature_chg") == true

        fun isAcqBlocked(): Boolean = featureMap?.blockedFeatures?.contains("feature_acq") == true

        fun isRechargeBlocked(): Boolean = featureMap?.blockedFeatures?.contains("feature_recharge") == true
    }

}
