/*
 * Stand-in for the storage library com.balda.flipper, which no package registry reachable here
 * serves. It holds only what DownloadFileIntentService calls, written from those calls: a storage
 * root made from a folder picked with ACTION_OPEN_DOCUMENT_TREE, and a file found or created in it
 * through the Storage Access Framework.
 */
package com.balda.flipper

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.documentfile.provider.DocumentFile

class OperationFailedException(message: String) : Exception(message)

/** A picked document tree. */
class Root(val uri: Uri) {
    fun toRootDirectory(ctx: Context): DocumentFile? = DocumentFile.fromTreeUri(ctx, uri)
}

class StorageManagerCompat(ctx: Context) {
    /**
     * Keeps the tree uri that [intent] carries as its data, taking the persistable permission
     * that the picker granted with it; null when the intent carries no uri.
     */
    fun addRoot(ctx: Context, name: String, intent: Intent): Root? {
        val uri = intent.data ?: return null
        val mode = intent.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        if (mode != 0) {
            ctx.contentResolver.takePersistableUriPermission(uri, mode)
        }
        return Root(uri)
    }
}

object DocumentFileCompat {
    /** The file [name] in [dir], created with [mime] when there is none. */
    fun getFile(dir: DocumentFile, name: String, mime: String): DocumentFile =
        dir.findFile(name) ?: dir.createFile(mime, name)
            ?: throw OperationFailedException("Cannot create $name in ${dir.uri}")
}
