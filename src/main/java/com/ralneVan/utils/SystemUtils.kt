/*
 * Reports the app's version name and a readable device name. getAppVersion asks PackageManager
 * about the app's own package and falls back to "0". getDeviceName builds a name from
 * Build.MANUFACTURER and Build.MODEL and title-cases it with capitalize.
 */
package com.ralneVan.utils

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import android.text.TextUtils

class SystemUtils {
    // ============================================================================
    // COMPANION
    // ============================================================================
    companion object {
        // ============================================================================
        // GET APP VERSION
        // ============================================================================
        fun getAppVersion(ctx: Context): String {
            var info: PackageInfo? = null
            try {
                // Any exception is printed only in debug builds and leaves info null; a null
                // versionName also falls through to "0".
                info = ctx.packageManager.getPackageInfo(ctx.packageName, 0)
            } catch (e: Exception) {
                printStackTraceDebug(e)
            }
            return info?.versionName ?: "0"
        }
        // ============================================================================


        // ============================================================================
        // GET DEVICE NAME
        // ============================================================================
        fun getDeviceName(): String {
            val manufacturer = Build.MANUFACTURER
            val model = Build.MODEL
            // The check is case-sensitive and stops the manufacturer from being repeated. Example:
            // "acme" and "acme x1" give "Acme X1", while "acme" and "Z9" give "Acme Z9", with the
            // model left unchanged.
            return if (model.startsWith(manufacturer)) {
                capitalize(model)
            } else {
                capitalize(manufacturer) + " " + model
            }
        }
        // ----------------------------------------------------------------------------
        // CAPITALIZE
        // ----------------------------------------------------------------------------
        private fun capitalize(str: String): String {
            // An empty input is returned unchanged.
            if (TextUtils.isEmpty(str)) {
                return str
            }
            val arr = str.toCharArray()
            var capitalizeNext = true
            val phrase = StringBuilder()
            // Only whitespace turns capitalization back on, and the flag waits for the next
            // letter. Example: "moto g" gives "Moto G", while "2nd gen" gives "2Nd Gen" because
            // the digit does not clear the flag.
            for (c in arr) {
                if (capitalizeNext && Character.isLetter(c)) {
                    phrase.append(Character.toUpperCase(c))
                    capitalizeNext = false
                    continue
                } else if (Character.isWhitespace(c)) {
                    capitalizeNext = true
                }
                phrase.append(c)
            }
            return phrase.toString()
        }
        // ----------------------------------------------------------------------------
        // ============================================================================
    }
}
