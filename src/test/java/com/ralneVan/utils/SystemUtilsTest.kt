/*
 * Checks two SystemUtils helpers under Robolectric: the app version read from the manifest with
 * its fallback, and a device name built from Build's manufacturer and model.
 */
package com.ralneVan.utils

import android.content.ContextWrapper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class SystemUtilsTest {

    @Test
    fun appVersionIsTheManifestsOrZeroWhenTheLookupFails() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals("1.2.0", SystemUtils.getAppVersion(app))
        // Reporting an uninstalled package name makes the package lookup fail, which must yield
        // "0".
        assertEquals("0", SystemUtils.getAppVersion(object : ContextWrapper(app) {
            override fun getPackageName() = "com.example.missing"
        }))
    }

    @Test
    fun deviceNameCapitalisesWithoutRepeatingTheManufacturer() {
        ShadowBuild.setManufacturer("acme")
        ShadowBuild.setModel("acme x1")
        assertEquals("Acme X1", SystemUtils.getDeviceName())
        // This model does not start with the manufacturer, so the manufacturer is prefixed and
        // "2b" stays as given.
        ShadowBuild.setModel("Z 2b")
        assertEquals("Acme Z 2b", SystemUtils.getDeviceName())
    }
}
