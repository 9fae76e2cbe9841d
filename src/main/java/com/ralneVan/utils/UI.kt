package com.ralneVan.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import com.ralneVan.R

class UI {
    companion object {
        /**
         * Display keyboard for the specified view
         * @param ctx Context where the control is
         * @param view Control to display the keyboard for
         */
        fun showKeyboard(ctx: Context, view: View) {
            // The cast assumes the service exists; a null from getSystemService would throw here
            // rather than return quietly.
            val imm = ctx.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(view, 0)
        }

        /**
         * Display or hide software keyboard
         * @param ctx Context
         */
        fun toggleKeyboard(ctx: Context) {
            val imm = ctx.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
        }

        /**
         * Hides the keyboard from a list of view
         * @param ctx Context where view is
         * @param views Views list
         */
        fun hideKeyboard(ctx: Context, vararg views: View) {
            // Hide keyboard
            val imm = ctx.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            // Each view is hidden through its own window token, so the views may sit in different
            // windows. A view not attached to a window has no token, and an empty list hides
            // nothing.
            views.forEach { view ->
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }

        /**
         * Display an ok dialog
         * @param ctx Context
         * @param title [String]. Dialog title
         * @param message [String]. Dialog message
         * @param cancelable [Boolean] Indicates if the dialog box is cancelable
         * @param listener [DialogInterface.OnClickListener]. Click listener for ok button
         */
        fun showOkDialog (ctx: Context, title: String, message: String, cancelable: Boolean, listener: DialogInterface.OnClickListener?) {
            // A null listener leaves the OK button to just dismiss the dialog, which AlertDialog
            // does after any button click.
            AlertDialog.Builder(ctx)
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(cancelable)
                    .setPositiveButton(R.string.ok, listener)
                    .show()
        }

        /**
         * Defaults to a cancelable dialog whose OK button only dismisses it.
         */
        fun showOkDialog(ctx: Context, title: String, message: String) {
            showOkDialog(ctx, title, message, true, null)
        }

        fun showOkDialog(ctx: Context, title: String, message: String, cancelable: Boolean) {
            showOkDialog(ctx, title, message, cancelable, null)
        }

        /**
         * The Int overloads take string resource ids; an id that is not a string resource makes
         * getString throw before any dialog is built.
         */
        fun showOkDialog(ctx: Context, messageId: Int) {
            val title = ctx.getString(R.string.app_name)
            val message = ctx.getString(messageId)
            showOkDialog(ctx, title, message)
        }

        /**
         * Overloads without a title use the app name as the title.
         */
        fun showOkDialog(ctx: Context, message: String) {
            val title = ctx.getString(R.string.app_name)
            showOkDialog(ctx, title, message)
        }

        fun showOkDialog (ctx: Context, messageId: Int, cancelable: Boolean) {
            val title = ctx.getString(R.string.app_name)
            val message = ctx.getString(messageId)
            showOkDialog(ctx, title, message, cancelable)
        }

        fun showOkDialog(ctx: Context, message: String, cancelable: Boolean) {
            val title = ctx.getString(R.string.app_name)
            showOkDialog(ctx, title, message, cancelable)
        }

        fun showOkDialog(ctx: Context, messageId: Int, cancelable: Boolean, onClickListener: DialogInterface.OnClickListener) {
            val title = ctx.getString(R.string.app_name)
            val message = ctx.getString(messageId)
            showOkDialog(ctx, title, message, cancelable, onClickListener)
        }

        fun showOkDialog(ctx: Context, message: String, cancelable: Boolean, onClickListener: DialogInterface.OnClickListener) {
            val title = ctx.getString(R.string.app_name)
            showOkDialog(ctx, title, message, cancelable, onClickListener)
        }

        /**
         * With three or four arguments this overload and the next are chosen over the one with
         * defaults below, since Kotlin prefers the candidate that needs no default values. Both
         * give the same dialog.
         */
        fun showOkDialog(ctx: Context, titleId: Int, messageId: Int) {
            val title = ctx.getString(titleId)
            val message = ctx.getString(messageId)
            showOkDialog(ctx, title, message)
        }

        fun showOkDialog(ctx: Context, titleId: Int, messageId: Int, cancelable: Boolean) {
            val title = ctx.getString(titleId)
            val message = ctx.getString(messageId)
            showOkDialog(ctx, title, message, cancelable)
        }

        /**
         * Only calls that pass a listener reach this overload.
         */
        fun showOkDialog(ctx: Context, titleId: Int, messageId: Int, cancelable: Boolean = true, listener: DialogInterface.OnClickListener? = null) {
            val title = ctx.getString(titleId)
            val message = ctx.getString(messageId)
            showOkDialog(ctx, title, message, cancelable, listener)
        }

        /**
         * Without listenerNo, the No button only dismisses the dialog.
         */
        fun showYesNoDialog(ctx: Context, title: String, message: String, cancelable: Boolean, listenerYes: DialogInterface.OnClickListener?, listenerNo: DialogInterface.OnClickListener? = null) {
            AlertDialog.Builder(ctx)
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(cancelable)
                    .setPositiveButton(R.string.yes, listenerYes)
                    .setNegativeButton(R.string.no, listenerNo)
                    .show()
        }

        fun showYesNoDialog(ctx: Context, titleId: Int, messageId: Int, cancelable: Boolean, listenerYes: DialogInterface.OnClickListener?, listenerNo: DialogInterface.OnClickListener?) {
            val title = ctx.getString(titleId)
            val message = ctx.getString(messageId)
            showYesNoDialog(ctx, title, message, cancelable, listenerYes, listenerNo)
        }

        /**
         * Show an Internet connection error message
         * @param ctx Context
         * @param showRetry Indicates if the retry button should be visible
         * @param onRetryClickListener Retry button click listener
         */
        fun showConnectionErrorDialog(ctx: Context, showRetry: Boolean = false, onRetryClickListener: DialogInterface.OnClickListener? = null) {
            // Not cancelable, so back or an outside tap does not close it; only a button does.
            val builder = AlertDialog.Builder(ctx)
                    .setTitle(R.string.app_name)
                    .setMessage(R.string.connection_error)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, null)

            // The Retry button is added only when asked for. With a null listener it just
            // dismisses, like OK.
            if (showRetry) {
                builder.setNeutralButton(R.string.retry, onRetryClickListener)
            }

            builder.show()
        }

        fun Todo(ctx: Context, message: String = "") {
        }

        /**
         * Show or hide the specified view with alpha animation
         * @param view View to show or hide
         * @param show [Boolean] Indicates if the view should be displayed
         * @param ctx Activity context
         * @param useGone [Boolean] Indicates if view visibility should be set to GONE at end of animation. If false view visibility is set to INVISIBLE.
         */
        fun showLayout(view: View, show: Boolean, ctx: Context, useGone: Boolean = true) {
             // Retrieve the shortAnimTime from the system resources.
            val shortAnimTime = ctx.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()

             // Make the view visible so that it can be seen during the animation.
             view.visibility = View.VISIBLE

             // Animate the view to full or zero opacity and set the final
             // visibility once the animation ends.
             view.animate()
                     .setDuration(shortAnimTime)
                     .alpha(if (show) 1f else 0f)
                     .setListener(object: AnimatorListenerAdapter() {
                         // Runs when the fade finishes, so a hidden view keeps taking up space or
                         // stays visible until then. With useGone false it keeps its layout space.
                         override fun onAnimationEnd(animation: Animator) {
                             view.visibility = if (show) View.VISIBLE else if (useGone) View.GONE else View.INVISIBLE
                         }
                     })
         }
    }
}
