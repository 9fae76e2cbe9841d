/*
 * Keeps a single process-wide Storage tied to the application context and exposes one persisted,
 * nullable string property backed by SharedPreferences. init must run first, typically with the
 * Application; after that getInstance returns the same object, and before it getInstance throws.
 * Writing lastImageSaveUriString updates the in-memory field and saves the value to the "prefs"
 * file. Reading it loads from that file only while the field is still null. The private Prefs
 * helper does the typed reads and writes with fixed defaults.
 */
package com.ralneVan.storage

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import java.lang.ref.WeakReference

class Storage private constructor(ctx: Context) {

    /**
     * Only a weak reference is held, so the ctx getter can return null if it has been cleared; the
     * !! uses in the property accessors would then throw.
     */
    private var wCtx: WeakReference<Context>? = null

    companion object {
        /**
         * Volatile so the double-checked locking in init and getInstance sees a fully published
         * instance across threads.
         */
        @Volatile
        private var storage : Storage? = null
        // ----------------------------------------------------------------
        // Chiavi
        // ----------------------------------------------------------------
        private const val KEY_LAST_IMAGE_SAVE_URI_STRING = "key_last_image_save_uri_string"
        // ----------------------------------------------------------------

        fun init(application: Application): Storage {
            // The first check skips the lock once the instance exists. The second check under the
            // lock stops two concurrent first calls from each building a Storage. A later call
            // with a different Application just returns the existing instance.
            if (storage == null) {
                synchronized(Storage::class.java) {
                    if (storage == null)
                        storage = Storage(application)
                }

            }
            return storage!!
        }

        fun getInstance(): Storage {
            // Throws RuntimeException when init has never run; the check is repeated under the
            // same lock that init uses for its write.
            if (storage == null) {
                synchronized(Storage::class.java) {
                    if (storage == null)
                        throw RuntimeException("Storage not initalized, please call init!!")
                }
            }
            return storage!!
        }

    }

    init {
        // storage is assigned only after construction returns, so it is null while the first
        // instance is being built; any later construction is refused.
        if (storage != null) {
            throw RuntimeException("Oggetto già inizializzato. Chiamare il metodo getInstance per ottenerlo")
        } else {//else not necessary!
            // Stores applicationContext rather than the passed context, so a short-lived context
            // such as an Activity is not kept.
            wCtx = WeakReference(ctx.applicationContext)
        }
    }

    private val ctx: Context?
        get() {
            return wCtx?.get()
        }
    // ----------------------------------------------------------------
    // lastImageSaveUriString
    var lastImageSaveUriString: String? = null
        set(value) {
            // null is saved as "" because writeString takes a non-null String, and the getter maps
            // "" back to null. apply writes asynchronously, but field is updated right away, so
            // reads in this process see the new value.
            Prefs.writeString(KEY_LAST_IMAGE_SAVE_URI_STRING, value ?: "", ctx!!)
            field = value
        }
        get() {
            // readString returns "" for a missing key, so after one load field is non-null and the
            // file is not read again until the setter stores null. Example: nothing saved, so
            // field becomes "" and the getter returns null.
            if (field == null) {
                field = Prefs.readString(KEY_LAST_IMAGE_SAVE_URI_STRING, ctx!!)
            }
            if (field == "")
                return null
            return field
        }
    // ----------------------------------------------------------------

    // Thin wrappers around the app's SharedPreferences file
    private class Prefs {
        /**
         * Each helper opens the named file in MODE_PRIVATE and commits writes with apply. Missing
         * keys read as "" for strings, -1 for Int and Long, -1.0f for Float and false
         * (overridable) for Boolean. A stored -1 therefore looks the same as an absent key;
         * isKeyPresent tells the two apart.
         */
        companion object {
            const val PREFS_NAME = "prefs"

            fun isKeyPresent(key: String, ctx: Context, prefsName: String = PREFS_NAME): Boolean {
                return ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE).contains(key)
            }

            fun remove(key: String, ctx: Context, prefsName: String = PREFS_NAME) {
                val editor: SharedPreferences.Editor = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit()
                editor.remove(key)
                editor.apply()
            }

            fun writeString(key: String, value: String, ctx: Context, prefsName: String = PREFS_NAME) {
                val editor: SharedPreferences.Editor = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit()
                editor.putString(key, value)
                editor.apply()
            }

            fun readString(key: String, ctx: Context, prefsName: String = PREFS_NAME): String {
                return ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, "")!!
            }

            fun writeInt(key: String, value: Int, ctx: Context, prefsName: String = PREFS_NAME) {
                val editor: SharedPreferences.Editor = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit()
                editor.putInt(key, value)
                editor.apply()
            }

            fun readInt(key: String, ctx: Context, prefsName: String = PREFS_NAME): Int {
                return ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt(key, -1)
            }

            fun writeLong(key: String, value: Long, ctx: Context, prefsName: String = PREFS_NAME) {
                val editor: SharedPreferences.Editor = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit()
                editor.putLong(key, value)
                editor.apply()
            }

            fun readLong(key: String, ctx: Context, prefsName: String = PREFS_NAME): Long {
                return ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getLong(key, -1L)
            }

            fun writeBoolean(key: String, value: Boolean, ctx: Context, prefsName: String = PREFS_NAME) {
                val editor: SharedPreferences.Editor = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit()
                editor.putBoolean(key, value)
                editor.apply()
            }

            fun readBoolean(key: String, ctx: Context, defaultValue: Boolean = false, prefsName: String = PREFS_NAME): Boolean {
                return ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean(key, defaultValue)
            }

            fun writeFloat(key: String, value: Float, ctx: Context, prefsName: String = PREFS_NAME) {
                val editor: SharedPreferences.Editor = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit()
                editor.putFloat(key, value)
                editor.apply()
            }

            fun readFloat(key: String, ctx: Context, prefsName: String = PREFS_NAME): Float {
                return ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getFloat(key, -1.0f)
            }
        }
    }

}
