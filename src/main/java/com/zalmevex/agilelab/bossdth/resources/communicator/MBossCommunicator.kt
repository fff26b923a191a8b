/*
 * These callbacks let an implementer handle session, login and logout events, and open training
 * videos or the digital store.
 */
package com.zalmevex.agilelab.bossdth.resources.communicator

interface MBossCommunicator {

    fun onSessionExpired()

    fun onLogout()

    fun onRefreshRequired()

    fun onLoginRequired()

    fun onAuthenticationFailed()

    fun logout()

    fun openTrainingVideo()

    fun openDigitalStore()

}
