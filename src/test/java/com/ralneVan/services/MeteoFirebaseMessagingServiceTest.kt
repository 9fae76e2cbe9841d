/*
 * Drives the messaging service under Robolectric by feeding it hand-built RemoteMessage bundles
 * and reading back what it posted through a shadow NotificationManager. One test checks the
 * defaults and the overrides taken from a notification payload, the other that a data-only message
 * posts nothing.
 */
package com.ralneVan.services

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.RemoteMessage
import com.ralneVan.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MeteoFirebaseMessagingServiceTest {

    /**
     * JUnit builds a new instance for each test, so every test gets its own service and an empty
     * notification record.
     */
    private val service = Robolectric.setupService(MeteoFirebaseMessagingService::class.java)
    private val manager = shadowOf(service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    private fun receive(vararg data: Pair<String, String>): Notification? {
        service.onMessageReceived(RemoteMessage(Bundle().apply { data.forEach { (key, value) -> putString(key, value) } }))
        // Notifications are looked up under id 123, so the second receive in a test replaces the
        // first and only the latest is returned; null when nothing was posted.
        return manager.getNotification(123)
    }

    @Test
    fun notificationPayloadPostsNotification123() {
        // With "gcm.n.e" set to "1", RemoteMessage treats the bundle as carrying a notification;
        // only a body is given, so title, color and channel must come from the service's defaults.
        val plain = receive("gcm.n.e" to "1", "gcm.n.body" to "Allerta pioggia")!!
        assertEquals("Meteo", plain.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Allerta pioggia", plain.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(ContextCompat.getColor(service, R.color.secondary), plain.color)
        assertEquals(service.getString(R.string.notification_channel_id), plain.channelId)

        val custom = receive(
            "gcm.n.e" to "1", "gcm.n.title" to "Neve", "gcm.n.color" to "#FF0000",
            "gcm.n.android_channel_id" to "avvisi", "gcm.n.light_settings" to "[\"#00FF00\",100,200]",
            "gcm.n.vibrate_timings" to "[0,300]", "gcm.n.sound2" to "content://sounds/1"
        )!!
        assertEquals("Neve", custom.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(Color.RED, custom.color)
        assertEquals("avvisi", custom.channelId)
        // From Android O on, NotificationCompat leaves sound, lights and vibration to the channel.
    }

    @Test
    fun messageWithoutNotificationPostsNothing() {
        // No "gcm.n.e" key, so the bundle holds data alone.
        assertNull(receive("from" to "/topics/meteo", "allerta" to "pioggia"))
    }
}
