/*
 * Keeps process-wide session, tenant and feature state in companion members, so callers read it
 * without an instance. init must run first: it stores the Application and tenant name, plants
 * CrashlyticsTree in Timber and routes RxJava undeliverable errors to a debug log. Many getters
 * are aliases over a few fields. Each blocked-feature check reads featureMap.blockedFeatures and
 * reports false when either is null.
 */
package com.zalmevex.agilelab.bossdth.resources

import android.app.Application
import android.content.Context
import com.zalmevex.agilelab.bossdth.resources.communicator.MBossCommunicator
import com.zalmevex.agilelab.bossdth.network.CrashlyticsTree
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.MitraLoginData
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.loginretailer.DthFeatureMap
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.plugins.RxJavaPlugins
import timber.log.Timber

class AppState {
    companion object {
        /**
         * Reading any of these lateinit fields before assignment throws
         * UninitializedPropertyAccessException. init sets the first two, and mBossCommunicator
         * must be assigned before any alias below is read.
         */
        lateinit var application: Application
        lateinit var appName: String
        lateinit var mBossCommunicator: MBossCommunicator

        // Callers reach the host communicator under these names too.
        val sessionListener get() = mBossCommunicator
        val isMpinEnabled get() = mBossCommunicator
        val communicator get() = mBossCommunicator
        fun getMitraClient() = mBossCommunicator

        val instance get() = this

        // Set by the host.
        var mitraLoginData: MitraLoginData? = null
            /**
             * The JVM name mitraLoginData() keeps this getter from clashing with the explicit
             * getMitraLoginData() below.
             */
            @JvmName("mitraLoginData") get

        fun getMitraLoginData() = mitraLoginData

        // Set by the host.
        var sessionToken: String? = null

        fun getSessionId() = sessionToken

        // The tenant ("MBOSS" or "MBOSS_MITRA"), which callers also read as the agent, app or tenant id.
        val agentId: String?
            get() = appName

        fun getAppId() = appName

        fun getTenantId() = appName

        fun getAppContext(): Context = application

        var featureMap: DthFeatureMap? = null

        fun getDthFeatureMap() = featureMap

        fun getPrePostPackageInfo() = featureMap

        // Whether the logged-in retailer is a (restricted) agent, from the login response.
        private var agent = false

        fun setAgent(agent: Boolean) {
            this.agent = agent
        }

        fun isRestrictedAgent() = agent

        fun isNewOrderRestricted() = isAcqBlocked()

        var sessionValid = false

        val isSessionValid get() = sessionValid

        fun isRetailerLogin() = sessionValid

        // Set by the host for its test builds.
        var testMode = false

        fun isTestMode() = testMode

        var mpinEnabled = false
            private set

        fun isV2Enabled() = mpinEnabled

        // The host app's version, set by the host.
        var hostAppVersion: String? = null

        fun getAppVersion() = hostAppVersion

        @Synchronized
        fun init(context: Application, appName: String) {
            application = context
            AppState.appName = appName
            Timber.plant(CrashlyticsTree)
            // Without a handler, RxJava passes undeliverable errors, such as those arriving after
            // disposal, to the thread's uncaught-exception handler. Here they are only logged.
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

        /**
         * An empty name returns false at once, and a null featureMap or blockedFeatures also
         * yields false. For example, if blockedFeatures holds only "feature_acq", "feature_acq"
         * gives true and "feature_chg" gives false.
         */
        fun isFeatureBlocked(featureName: String): Boolean {
            if (featureName.isEmpty()) return false
            return featureMap?.blockedFeatures?.contains(featureName) == true
        }

        fun isChgBlocked(): Boolean = featureMap?.blockedFeatures?.contains("feature_chg") == true

        // Also read as properties.
        val isAcqBlocked @JvmName("acqBlocked") get() = isAcqBlocked()

        val isRechargeBlocked @JvmName("rechargeBlocked") get() = isRechargeBlocked()

        fun isAcqBlocked(): Boolean = featureMap?.blockedFeatures?.contains("feature_acq") == true

        fun isRechargeBlocked(): Boolean = featureMap?.blockedFeatures?.contains("feature_recharge") == true
    }

}
