package com.ralneVan

import android.app.NotificationManager
import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.ralneVan.storage.Storage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MeteoApplicationTest {

    @Test
    fun startCreatesBothChannelsAndStorage() {
        val app = RuntimeEnvironment.getApplication()
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        assertEquals(NotificationManager.IMPORTANCE_DEFAULT,
            manager.getNotificationChannel(app.getString(R.string.notification_channel_id)).importance)
        assertEquals(NotificationManager.IMPORTANCE_LOW,
            manager.getNotificationChannel(app.getString(R.string.file_download_notification_channel_id)).importance)
        assertNotNull(Storage.getInstance())
    }
}
