/*
 * Debug-only logging helpers: each one checks BuildConfig.DEBUG, so release builds neither write
 * to Logcat nor print stack traces.
 */
package com.ralneVan.utils

import android.util.Log
import com.ralneVan.BuildConfig

// ============================================================================
// LOG UTILS
// ============================================================================

fun logd(tag:String, message:String) {
    if(BuildConfig.DEBUG)
        Log.d(tag, message)
}

fun printStackTraceDebug(t:Throwable) {
    if(BuildConfig.DEBUG) {
        t.printStackTrace()
    }
}
