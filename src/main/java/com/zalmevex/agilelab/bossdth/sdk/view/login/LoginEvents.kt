/*
 * Callback contract for login screens: a nullable message or a dismissal.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.login

interface LoginEvents {
    fun onMessage(message : String?)
    fun onDismiss()
}
