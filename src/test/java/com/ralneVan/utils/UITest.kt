/*
 * Exercises the dialog and keyboard helpers of UI against a MainActivity built by Robolectric.
 * Each check inspects the most recently shown AlertDialog or the shadow InputMethodManager. The
 * retry check must run the main looper after a click before it can see the listener's effect.
 */
package com.ralneVan.utils

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.ralneVan.MainActivity
import com.ralneVan.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class UITest {

    /**
     * setup() takes the activity through create, start and resume, so its views exist and dialogs
     * can be shown; each test gets a fresh activity.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun connectionErrorDialogOffersRetryOnlyWhenAsked() {
        UI.showConnectionErrorDialog(activity)
        var dialog = latestDialog()
        assertEquals(activity.getString(R.string.connection_error), dialog.requireViewById<TextView>(android.R.id.message).text.toString())
        // AlertDialog hides a button that was given no text, so a hidden neutral button means no
        // retry is offered by default.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).visibility)

        var retried = false
        UI.showConnectionErrorDialog(activity, true) { _, _ -> retried = true }
        dialog = latestDialog()
        assertEquals("Riprova", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).text.toString())
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        // The dialog hands button clicks to its listener through a message on the main looper, so
        // the flag is set only once the looper is idled.
        shadowOf(activity.mainLooper).idle()
        assertTrue(retried)
    }

    @Test
    fun okDialogShowsTheGivenTitle() {
        UI.showOkDialog(activity, "Avviso", "Messaggio")
        val dialog = latestDialog()
        assertEquals("Avviso", dialog.requireViewById<TextView>(androidx.appcompat.R.id.alertTitle).text.toString())
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
    }

    @Test
    fun keyboardShowsAndHides() {
        // Any view of the activity can serve as the keyboard target; the tabs view exists once
        // setup() has run.
        val view = activity.requireViewById<View>(R.id.tabs)
        val keyboard = shadowOf(activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        UI.showKeyboard(activity, view)
        assertTrue(keyboard.isSoftInputVisible)
        UI.hideKeyboard(activity, view)
        assertFalse(keyboard.isSoftInputVisible)
    }
}
