/*
 * On process start the application sets up notification channels, then the storage manager, then
 * Crashlytics. The companion object parses an embedded JSON string once, when the class is first
 * loaded. It exposes the resulting section list and contact address as shared static values, which
 * the pager adapter reads for its page count and per-page content.
 */
package com.ralneVan

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.ralneVan.models.SectionData
import com.ralneVan.storage.Storage

class MeteoApplication : Application() {

    /**
     * Runs once per process, before any activity; the base implementation must be called first.
     */
    override fun onCreate() {
        super.onCreate()

        // Creating the channels first means they exist before anything else in the process can
        // post to them.
        initNotifications()

        // init storage manager
        Storage.init(this)

        // Enable crashlytics. On a device Firebase's content provider has set Firebase up by now
        // and this returns that app; a host that runs no content provider gets it set up here.
        FirebaseApp.initializeApp(this)
        // Turns collection on at every launch, whatever the manifest default says.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
    }

    /**
     * Channels exist only from API 26 on, so on older devices this does nothing. If the service
     * cannot be cast, no channel is created.
     */
    private fun initNotifications() {
        // Gets an instance of the NotificationManager service, then creates Channels, as needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (getSystemService(NOTIFICATION_SERVICE)
                    as? NotificationManager)?.also { notificationManager ->
                // Create the default notification channel if doesn't already exist
                run {
                    val defaultChannelId = getString(R.string.notification_channel_id)
                    val existingNotificationChannel = notificationManager.getNotificationChannel(defaultChannelId)
                    // An existing channel is left as it is, so the configuration below applies
                    // only when the channel is first created.
                    if (existingNotificationChannel == null) {
                        val defaultChannelName = getString(R.string.notification_channel_name)
                        val defaultChannelDescr = getString(R.string.notification_channel_descr)
                        val mChannel = NotificationChannel(
                            defaultChannelId,
                            defaultChannelName,
                            NotificationManager.IMPORTANCE_DEFAULT
                        )
                        // Configure the notification channel.
                        mChannel.description = defaultChannelDescr
                        // Lights and vibration are off, but at default importance the channel can
                        // still play a sound.
                        mChannel.enableLights(false)
                        mChannel.enableVibration(false)
                        notificationManager.createNotificationChannel(mChannel)
                    }
                }

                // Create the file download notification channel if doesn't already exist
                run {
                    val downloadChannelId = getString(R.string.file_download_notification_channel_id)
                    val existingNotificationChannel = notificationManager.getNotificationChannel(downloadChannelId)
                    if (existingNotificationChannel == null) {
                        val downloadChannelName = getString(R.string.file_download_notification_channel_name)
                        val downloadChannelDescr = getString(R.string.file_download_notification_channel_descr)
                        // Low importance means notifications on this channel appear without sound.
                        val mChannel = NotificationChannel(
                            downloadChannelId,
                            downloadChannelName,
                            NotificationManager.IMPORTANCE_LOW
                        )
                        // Configure the notification channel.
                        mChannel.description = downloadChannelDescr
                        mChannel.enableLights(false)
                        mChannel.enableVibration(false)
                        notificationManager.createNotificationChannel(mChannel)
                    }
                }
            }
        }
    }

    companion object {
        const val TAG = "MeteoApplication"

        /**
         * One entry per pager page, in the same order as the JSON array; the adapter indexes it
         * directly by position.
         */
        val sectionsData: ArrayList<SectionData>

        val contactUsUrl: String

        // Sections and contact url are parsed from the embedded app data json
        init {
            // This runs during class initialisation. A malformed string would throw at first
            // access of the companion, not inside onCreate.
            val jAppData = JsonParser.parseString(
                "{\"contact_us_url\":\"http://www.forecast-site.example/index.php/contatti\",\"sections\":[{\"title\":\"Webcam\",\"url\":\"http://www.forecast-site.example/index.php/20-i-nostri-lavori/18-webcam-in-diretta\"},{\"title\":\"Video\",\"url\":\"http://www.forecast-site.example/index.php/time-lapse\"},{\"title\":\"Sat&Radar\",\"url\":\"http://www.forecast-site.example/index.php/22-nowcasting/20-satellite-e-radar-meteo\"},{\"title\":\"Previsioni\",\"url\":\"http://www.forecast-site.example/index.php/previsioni\"},{\"title\":\"Mappa\",\"url\":\"http://www.region-stats.example/google_earth/mappe/webmap.php\", \"swipe_refresh\": false},{\"title\":\"Dati\",\"url\":\"http://www.region-stats.example/applicazioni/tableData_totale_tmp.php\"}]}"
            ).asJsonObject

            // The TypeToken keeps the generic element type that erasure would otherwise lose. The
            // array is serialised back to text so Gson can parse it as a list.
            sectionsData = Gson().fromJson(
                jAppData.getAsJsonArray("sections").toString(),
                object : TypeToken<ArrayList<SectionData>>() {}.type
            )

            // A missing key makes get return null, and the call then throws.
            contactUsUrl = jAppData.get("contact_us_url").asString
        }
    }
}
