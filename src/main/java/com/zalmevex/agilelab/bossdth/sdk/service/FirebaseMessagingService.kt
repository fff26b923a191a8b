/*
 * Handles Firebase Cloud Messaging callbacks. Each incoming message becomes a local notification
 * built from its data payload, and tapping it opens the splash activity. When the token is
 * refreshed, it is sent to the backend through the retailer account use case, but only for the
 * MBOSS agent. The result is logged on the IO scheduler, with success and failure handled by the
 * two logging helpers.
 */
package com.zalmevex.agilelab.bossdth.sdk.service

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationCompat

import com.zalmevex.agilelab.bossdth.R
import com.zalmevex.agilelab.bossdth.di.ServiceLocator
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.usecase.RetailerAccountUseCase
import com.zalmevex.agilelab.bossdth.sdk.view.splash.MBossSplashActivity
import com.google.firebase.messaging.RemoteMessage

import java.io.IOException

import com.zalmevex.agilelab.bossdth.resources.AppState
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class FirebaseMessagingService : com.google.firebase.messaging.FirebaseMessagingService() {
    /**
     * Resolved from the service locator when the service is created; only onNewToken uses it.
     */
    private var tokenRepository: RetailerAccountUseCase =
        ServiceLocator.instance.provideOrderDataUseCase()

    /**
     * Reads response.data as a Boolean: true logs a successful registration, false logs an error.
     */
    private fun logTokenRegistration(response: BaseResponse<*>) {
        if(response.data as Boolean){
            Timber.i("(Messaging Service hook) Firebase Token updated and registered")
        } else {
            Timber.e("(Messaging Service hook, api) Unable to register Firebase Token")
        }
    }

    private fun logTokenError(e: Throwable) =
        Timber.e(e, "(Messaging Service hook, api) Unable to register Firebase Token")


    /**
     * All content comes from the data map, not from remoteMessage.notification.
     */
    private fun showNotification(body: String, remoteMessage: RemoteMessage){
        try {
            // A missing title yields an empty title rather than null.
            val mTitle = remoteMessage.data["title"] ?: ""
            val featureName = remoteMessage.data["featureName"]
            val intent0 = Intent(this, MBossSplashActivity::class.java)
            intent0.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // The appFeature extra is set only when the payload names a feature, so the splash
            // activity gets no extra otherwise.
            if(featureName!=null) {
                intent0.putExtra("appFeature", featureName)
            }
            // FLAG_ONE_SHOT lets this pending intent fire once, and FLAG_IMMUTABLE keeps the
            // system from altering the intent.
            val contentIntent = PendingIntent.getActivity(this, 0, intent0, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
            val largeIcon = BitmapFactory.decodeResource(resources, R.drawable.mbosslogo)
            val channelId = getString(R.string.default_notification_channel_id)
            val builder = NotificationCompat.Builder(this, channelId)
            builder.setSmallIcon(R.drawable.mbosslogo)  //Set the icon
            builder.setContentTitle(mTitle)
            builder.setContentText(body)
            builder.setLargeIcon(largeIcon)
            builder.setAutoCancel(true)
            val bigTextStyle = NotificationCompat.BigTextStyle()
            bigTextStyle.bigText(body)
            builder.setStyle(bigTextStyle)
            builder.setContentIntent(contentIntent)
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            //Build the notification
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Channels are required from Android 8.0 on; repeating the call for an existing
                // channel id does not create a duplicate.
                val channel = NotificationChannel(channelId, "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT)
                notificationManager.createNotificationChannel(channel)
            }
            val notification = builder.build()
            // With the fixed id 0, each new message replaces the notification still showing from
            // the previous one.
            notificationManager.notify(0 /* ID of notification */, notification)
        } catch (e: IOException) {
            println(e)
        }

    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Timber.d("Notification: " + remoteMessage.notification)
        val data = remoteMessage.data
        if (data.isNotEmpty()) {
        }
        Timber.d("Message data payload: " + remoteMessage.data)
        // A notification is posted for every message, and a missing body becomes empty text.
        showNotification(remoteMessage.data["body"] ?: "", remoteMessage)

    }

    /**
     * The returned Disposable is not kept, so the subscription is never cancelled from here.
     */
    @SuppressLint("CheckResult")
    override fun onNewToken(token: String) {
        // For any other agent id, the refreshed token is not sent anywhere.
        if (AppState.agentId == "MBOSS") {
            tokenRepository
                .updateFcmToken(token)
                .subscribeOn(Schedulers.io()).subscribe(
                    { response ->
                        logTokenRegistration(response)
                    },
                    { e -> logTokenError(e)
                    }
                )
        }
    }

}
