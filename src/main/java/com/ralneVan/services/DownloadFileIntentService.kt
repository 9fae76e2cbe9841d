/*
 * Downloads a file over HTTP in a background job, saving it either under a public external storage
 * directory or under a storage root granted through a document-tree intent. The two companion
 * entry points build intents with different actions and enqueue them under one job id, and
 * onHandleWork sends each to downloadPass or downloadPassQ by action. Each pass first shows an
 * ongoing foreground notification. It updates that notification once the file name is known from
 * Content-Disposition or the URL, then copies the body in 1 KB chunks. On success the
 * public-directory pass opens the file in a viewer and the document pass posts a completion
 * notification, while caught failures and a missing URL post an error notification.
 */
package com.ralneVan.services

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.util.Log
import androidx.core.app.JobIntentService
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.FileProvider
import androidx.documentfile.provider.DocumentFile
import com.balda.flipper.DocumentFileCompat
import com.balda.flipper.OperationFailedException
import com.balda.flipper.StorageManagerCompat
import com.ralneVan.R
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * JobIntentService runs each enqueued intent through onHandleWork on a background thread, so the
 * blocking network and file calls below are allowed there.
 */
class DownloadFileIntentService : JobIntentService() {

    companion object {
        /**
         * The tag is exactly 23 characters, the length limit older Android versions enforce for
         * log tags.
         */
        const val TAG = "DownloadFileIntentServi"
        /**
         * Both entry points enqueue under this id, since JobIntentService expects one job id per
         * service class.
         */
        private const val JOB_ID = 10
        /**
         * The completed, ongoing and error notifications use different ids so they can show side
         * by side, and a new one of the same kind replaces the previous one.
         */
        private const val DOWNLOAD_COMPLETED_NOTIFICATION_ID = 10
        private const val DOWNLOAD_NOTIFICATION_ID = 152
        private const val DOWNLOAD_ERROR_NOTIFICATION_ID = 800

        private const val ACTION_DOWNLOAD_FILE = "action.download_file"
        private const val EXTRA_FILE_URL = "extra.file_url"
        private const val EXTRA_SAVE_PATH = "extra.save_path"

        private const val ACTION_DOWNLOAD_FILE_Q = "action.download_file.q"
        private const val EXTRA_ROOT_Q = "extra.root.q"

        /**
         * A null or empty savePath is left out of the intent, so the handler falls back to the
         * public Downloads directory.
         */
        fun downloadFile(ctx: Context, url: String, savePath: String? = null) {
            val intent = Intent(ctx, DownloadFileIntentService::class.java)
            intent.action = ACTION_DOWNLOAD_FILE
            intent.putExtra(EXTRA_FILE_URL, url)
            if (!savePath.isNullOrEmpty()) {
                intent.putExtra(EXTRA_SAVE_PATH, savePath)
            }
            enqueueWork(ctx, DownloadFileIntentService::class.java, JOB_ID, intent)
        }

        /**
         * The root intent travels as a parcelable extra and is later handed to
         * StorageManagerCompat.addRoot; if it is missing, the work does nothing.
         */
        fun downloadFileQ(ctx: Context, url: String, root: Intent, savePath: String? = null) {
            val intent = Intent(ctx, DownloadFileIntentService::class.java)
            intent.action = ACTION_DOWNLOAD_FILE_Q
            intent.putExtra(EXTRA_FILE_URL, url)
            intent.putExtra(EXTRA_ROOT_Q, root)
            if (!savePath.isNullOrEmpty()) {
                intent.putExtra(EXTRA_SAVE_PATH, savePath)
            }
            enqueueWork(ctx, DownloadFileIntentService::class.java, JOB_ID, intent)
        }
    }

    /**
     * Intents with any other action are ignored without a notification.
     */
    override fun onHandleWork(intent: Intent) {
        when (intent.action) {
            ACTION_DOWNLOAD_FILE -> {
                val url = intent.getStringExtra(EXTRA_FILE_URL)

                if (url.isNullOrEmpty()) {
                    showErrorDownloadNotification()
                    return
                }

                // The value is a directory type name for
                // Environment.getExternalStoragePublicDirectory, not a full path.
                val saveDirectory = intent.getStringExtra(EXTRA_SAVE_PATH) ?: Environment.DIRECTORY_DOWNLOADS

                downloadPass(url, saveDirectory)
            }
            ACTION_DOWNLOAD_FILE_Q -> {
                val url = intent.getStringExtra(EXTRA_FILE_URL)

                if (url.isNullOrEmpty()) {
                    showErrorDownloadNotification()
                    return
                }

                // When no root is attached, the download is skipped silently, with no error
                // notification.
                val rootQ = intent.getParcelableExtra<Intent?>(EXTRA_ROOT_Q)

                val saveDirectory = intent.getStringExtra(EXTRA_SAVE_PATH) ?: Environment.DIRECTORY_DOWNLOADS

                if (rootQ != null) {
                    downloadPassQ(url, saveDirectory, rootQ)
                }
            }
        }
    }

    private fun downloadPassQ(url: String, saveDirectory: String, rootQ: Intent) {
        // Name used when neither the header nor the URL supplies one.
        var fileName = "file"

        // The service goes into the foreground before any network work; the text stays empty until
        // the file name is known.
        startForeground(
            "Scarico il file...",
            getString(R.string.app_name),
            ""
        )

        var downloadSuccess = false
        var documentFile: DocumentFile? = null
        try {
            val httpConn = URL(url).openConnection() as HttpURLConnection

            httpConn.requestMethod = "GET"

            // Reading responseCode sends the request. The code is only logged, and for error
            // statuses the inputStream read below throws an IOException (FileNotFoundException for
            // 404), which the outer catch handles.
            val responseCode = httpConn.responseCode

            Log.d(TAG, "ResponseCode: $responseCode")

            val inputStream = httpConn.inputStream

            val disposition = httpConn.getHeaderField("Content-Disposition")

            // Example: 'attachment; filename="report.pdf"' is cut from "filename=", the key and
            // quotes are removed, and the result is "report.pdf", which baseName then strips of
            // any directory part.
            if (disposition != null && disposition.contains("filename=")) {
                val filename = disposition.substring(disposition.indexOf("filename="))
                    .replace("filename=", "")
                    .replace("\"", "")
                    .trim()

                fileName = baseName(filename, fileName)
            } else {
                val filenameList = url.split('/').filter { it.isNotEmpty() }

                fileName = filenameList.lastOrNull() ?: fileName

                if (fileName.endsWith(".php")) {
                    fileName = fileName.replace(".php", "")
                }
            }

            // The Content-Type header becomes the MIME type of the created document, and
            // "image/jpeg" is used when the header is absent.
            val mimeType = httpConn.getHeaderField("Content-Type") ?: "image/jpeg"

            startForeground(
                "Scarico il file...",
                getString(R.string.app_name),
                fileName
            )

            // If the root cannot be registered or resolved, the method returns early without any
            // result notification.
            val root = StorageManagerCompat(this).addRoot(this, "defroot", rootQ)

            if (root == null) {
                httpConn.disconnect()
                return
            }

            val sdcardRoot =root.toRootDirectory(this)

            if (sdcardRoot == null) {
                httpConn.disconnect()
                return
            }

            try {
                // An OperationFailedException from creating the document is caught below, so
                // downloadSuccess stays false and the error notification follows.
                documentFile = DocumentFileCompat.getFile(sdcardRoot, fileName, mimeType)


                // A null stream from the content resolver ends the pass without a result
                // notification.
                val outputStream = contentResolver.openOutputStream(documentFile.uri) ?: run {
                    httpConn.disconnect()
                    return
                }

                val buffer = ByteArray(1024)
                var bytesRead = inputStream.read(buffer)
                // read returns -1 at end of stream, which ends the loop.
                while (bytesRead > 0) {
                    outputStream.write(buffer, 0, bytesRead)
                    bytesRead = inputStream.read(buffer)
                }

                outputStream.close()
                // Set only after the stream is closed, so any exception during the copy leads to
                // the error notification.
                downloadSuccess = true
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: OperationFailedException) {
                e.printStackTrace()
            }
            httpConn.disconnect()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // The completion notification opens the document's content URI when tapped.
        if (downloadSuccess && documentFile != null) {
            showSuccessDownloadNotification(documentFile.uri, fileName)
        } else {
            showErrorDownloadNotification(fileName)
        }
    }

    private fun downloadPass(url: String, saveDirectory: String) {
        startForeground(
            "Scarico il file...",
            getString(R.string.app_name),
            ""
        )

        var downloadSuccess = false
        var outputFile: File? = null
        var uri: Uri? = null
        var fileName = "file"
        try {
            val httpConn = URL(url).openConnection() as HttpURLConnection

            httpConn.requestMethod = "GET"

            val responseCode = httpConn.responseCode

            Log.d(TAG, "ResponseCode: $responseCode")

            val inputStream = httpConn.inputStream

            val disposition = httpConn.getHeaderField("Content-Disposition")

            if (disposition != null && disposition.contains("filename=")) {
                val filename = disposition.substring(disposition.indexOf("filename="))
                    .replace("filename=", "")
                    .replace("\"", "")
                    .trim()

                fileName = baseName(filename, fileName)
            }

            startForeground(
                "Scarico il file...",
                getString(R.string.app_name),
                fileName
            )

            // Example: saveDirectory "Download" and fileName "photo.jpg" give "<public Download
            // dir>/photo.jpg".
            var saveFilePath =
                Environment.getExternalStoragePublicDirectory(saveDirectory)
                    .toString() + "/" + fileName
            // The original name is kept so each retry builds from it, giving "photo (2).jpg"
            // rather than "photo (1) (2).jpg".
            val fileNameCopy = fileName
            var i = 1

            outputFile = File(saveFilePath)

            // Add a counter to the name until no file with that name exists
            while (outputFile!!.exists()) {
                // The extension is the text after the last dot, so "a.tar.gz" becomes "a.tar
                // (1).gz", and a name without a dot becomes "file (1)".
                val extension = fileNameCopy.split(".").last()
                fileName = if (fileNameCopy.contains(".")) {
                    fileNameCopy.replace(".$extension", "") + " ($i)." + extension
                } else {
                    "$fileNameCopy ($i)"
                }
                saveFilePath =
                    Environment.getExternalStoragePublicDirectory(saveDirectory)
                        .toString() + "/" + fileName
                outputFile = File(saveFilePath)
                i++
            }

            // The stream creates the file at the first free name found above.
            val outputStream = FileOutputStream(outputFile)

            val buffer = ByteArray(1024)
            var bytesRead = inputStream.read(buffer)
            while (bytesRead > 0) {
                outputStream.write(buffer, 0, bytesRead)
                bytesRead = inputStream.read(buffer)
            }

            outputStream.close()
            httpConn.disconnect()
            downloadSuccess = true
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // The FileProvider authority must match the provider declared for the app; an
        // IllegalArgumentException, thrown when the file lies outside the provider's configured
        // paths, leaves uri null, and nothing is shown.
        if (downloadSuccess && outputFile != null) {
            try {
                uri = FileProvider.getUriForFile(
                    this,
                    "com.ralneVan.provider",
                    outputFile
                )
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }

            if (uri != null) {
                // On this path the downloaded file opens straight away in a viewer instead of
                // through a completion notification.
                val viewIntent = Intent(Intent.ACTION_VIEW, uri)
                // Starting an activity from a service context requires NEW_TASK.
                viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // The read grant lets the receiving app open the content URI.
                viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                startActivity(viewIntent)
            }
        } else {
            showErrorDownloadNotification(fileName)
        }
    }

    /**
     * The pending intent uses request code 0 and FLAG_ONE_SHOT, so tapping works once.
     */
    private fun showSuccessDownloadNotification(uri: Uri?, filename: String) {
        val viewIntent = Intent(Intent.ACTION_VIEW, uri)
        viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val pendingIntent = PendingIntent.getActivity(
            this,
            0,
            viewIntent,
            PendingIntent.FLAG_ONE_SHOT
        )

        val notification = NotificationCompat.Builder(
            applicationContext,
            getString(R.string.file_download_notification_channel_id)
        )
            .setSmallIcon(android.R.drawable.stat_sys_download_done)
            .setContentTitle("Download completato")
            .setContentText(filename)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .setSound(null)
            .build()

        with(NotificationManagerCompat.from(this)) {
            notify(DOWNLOAD_COMPLETED_NOTIFICATION_ID, notification)
        }
    }

    private fun showSuccessDownloadNotification(file: File) {
        var uri: Uri? = null

        try {
            uri = FileProvider.getUriForFile(
                this,
                "com.ralneVan.provider",
                file
            )
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }

        showSuccessDownloadNotification(uri, file.name)
    }

    /**
     * Keeps only the last path segment for either separator: "../docs/a.pdf" gives "a.pdf",
     * "C:\x\b.txt" gives "b.txt", and "", "." or ".." give the fallback.
     */
    private fun baseName(name: String, fallback: String): String {
        val base = name.substringAfterLast('/').substringAfterLast('\\').trim()
        return if (base.isEmpty() || base == "." || base == "..") fallback else base
    }

    /**
     * The empty default is used when the URL itself was missing, so no file name is known.
     */
    private fun showErrorDownloadNotification(filename: String = "") {
        val notification = NotificationCompat.Builder(
            applicationContext,
            getString(R.string.file_download_notification_channel_id)
        )
            .setSmallIcon(android.R.drawable.stat_sys_download_done)
            .setContentTitle("Errore nel download del file")
            .setContentText(filename)
            .setAutoCancel(true)
            .setSound(null)
            .build()

        with(NotificationManagerCompat.from(this)) {
            notify(DOWNLOAD_ERROR_NOTIFICATION_ID, notification)
        }
    }

    /**
     * Each call goes to Service.startForeground with the same id, so the second call in a pass
     * only updates the text of the ongoing notification.
     */
    private fun startForeground(
        notificationTicker: String,
        notificationTitle: String,
        notificationText: String
    ) {
        val notification = NotificationCompat.Builder(
            applicationContext,
            getString(R.string.file_download_notification_channel_id)
        )
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setTicker(notificationTicker)
            .setContentTitle(notificationTitle)
            .setContentText(notificationText)
            .setAutoCancel(false)
            .setSound(null)
            .build()

        startForeground(DOWNLOAD_NOTIFICATION_ID, notification)
    }
}
