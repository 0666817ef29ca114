package com.rennero.gocheck.util

import android.content.Context

/**
 * The one progress dialog of the app: showing it again replaces the one shown, and close is safe
 * to call when none is shown.
 */
object ProgressDialog {
    @Suppress("DEPRECATION")
    private var dialog: android.app.ProgressDialog? = null
    private var message = ""

    @Suppress("DEPRECATION")
    fun show(context: Context, message: String = "") {
        // Closing first means at most one dialog is ever held.
        close()
        this.message = message
        dialog = android.app.ProgressDialog(context).apply {
            setMessage(message)
            show()
        }
    }

    fun close() {
        try {
            dialog?.takeIf { it.isShowing }?.dismiss()
        } catch (e: IllegalArgumentException) {
            // The dialog's window went with its activity.
        }
        // Cleared even when dismiss threw, so the next show starts fresh.
        dialog = null
    }

    /**
     * Shows the progress, e.g. "40 %", after the dialog's message.
     */
    fun setPercentage(text: String) {
        // With message "Syncing" and text "40 %" this shows "Syncing\n40 %". With no dialog held
        // it does nothing.
        dialog?.setMessage(if (message.isEmpty()) text else "$message\n$text")
    }
}
