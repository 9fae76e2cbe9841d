/*
 * Receives Firebase Cloud Messaging messages and, when one carries a notification payload,
 * rebuilds it as a local notification from its fields. Channel, title and color fall back to app
 * resources. Messages without a notification part post nothing here, and token refreshes are only
 * logged.
 */
package com.ralneVan.services

import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.ralneVan.R
import com.ralneVan.utils.logd

class MeteoFirebaseMessagingService : FirebaseMessagingService() {

    companion object {
        const val TAG = "MeteoFirebaseMsS"
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        logd(TAG, "Refreshed token: $token")
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        logd(TAG, "onMessageReceived")

        val notification = message.notification

        if (notification != null) {

            val color =
                if (!notification.color.isNullOrEmpty()) {
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse.
                    Color.parseColor(notification.color!!)
                } else {
                    ContextCompat.getColor(this, R.color.secondary)
                }

            val builder = NotificationCompat.Builder(
                this,
                notification.channelId ?: getString(R.string.notification_channel_id)
            )
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(notification.title ?: getString(R.string.app_name))
                .setColor(color)
                .setContentText(notification.body)
                .setAutoCancel(!notification.sticky)

            // Bitmask of defaults; each flag is added at most once, so the sum equals a bitwise
            // or.
            var defaults = 0

            if (notification.defaultLightSettings) {
                defaults += NotificationCompat.DEFAULT_LIGHTS
            } else {
                notification.lightSettings?.let {
                    // The light settings array holds the ARGB color, the on time and the off time
                    // in milliseconds, in that order.
                    val (argb, onMs, offMs) = it
                    builder.setLights(argb, onMs, offMs)
                }
            }

            // A sound value of "default" counts like the default-sound flag; any other non-empty
            // value is parsed as a sound URI.
            if ((notification.defaultSound) || (notification.sound == "default")) {
                defaults += NotificationCompat.DEFAULT_SOUND
            } else if (!notification.sound.isNullOrEmpty()) {
                builder.setSound(Uri.parse(notification.sound))
            }

            if (notification.defaultVibrateSettings) {
                defaults += NotificationCompat.DEFAULT_VIBRATE
            } else if (notification.vibrateTimings != null) {
                builder.setVibrate(notification.vibrateTimings)
            }

            builder.setDefaults(defaults)

            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // The fixed id means each new message replaces the previously shown one.
            manager.notify(123, builder.build())
        }
    }
}
