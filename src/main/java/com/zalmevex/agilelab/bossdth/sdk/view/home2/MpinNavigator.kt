/*
 * Navigation actions of the MPIN flow: mini statement and forgotten MPIN.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.home2

interface MpinNavigator {
    fun openMiniStatement(mpin:String)
    fun openMpinForgot()
}
