/*
 * Receives SMS Retriever broadcasts and forwards them to a LoginEvents listener: a SUCCESS status
 * with message text calls onMessage, TIMEOUT calls onDismiss. Broadcasts with another action,
 * status or no message text are ignored.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.login

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

class SmsRetrieverReceiver(private val otpListener: LoginEvents) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action.equals(SmsRetriever.SMS_RETRIEVED_ACTION)) {
            val extras = intent?.extras
            val status = extras?.get(SmsRetriever.EXTRA_STATUS) as? Status

            // A missing or non-Status extra becomes -1, which matches neither branch, so no
            // listener call is made.
            when (status?.statusCode ?: -1) {
                CommonStatusCodes.SUCCESS -> {
                    // Get SMS message contents
                    val message = extras?.get(SmsRetriever.EXTRA_SMS_MESSAGE) as? String

                    message?.also {
                        otpListener.onMessage(it)
                    }
                }
                CommonStatusCodes.TIMEOUT -> {
                    otpListener.onDismiss()
                }
            }
        }
    }
}
