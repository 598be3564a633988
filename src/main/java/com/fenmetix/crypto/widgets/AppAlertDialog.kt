package com.fenmetix.crypto.widgets

import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog

/**
 * The app's two-action alert: an optional custom title view, a message, a positive and a negative action each
 * with its click listener; a tap on either closes the dialog after its listener ran.
 */
class AppAlertDialog {
    class Builder(private val context: Context) {
        var customTitleView: View? = null
        private var message: CharSequence? = null
        private var positive: CharSequence? = null
        private var negative: CharSequence? = null
        private var onPositive: View.OnClickListener? = null
        private var onNegative: View.OnClickListener? = null
        private var cancelable = true

        fun setMessage(text: CharSequence?) = apply { message = text }
        fun setPositiveAction(text: CharSequence?) = apply { positive = text }
        fun setNegativeAction(text: CharSequence?) = apply { negative = text }
        fun setPositiveActionClickListener(listener: View.OnClickListener?) = apply { onPositive = listener }
        fun setNegativeActionClickListener(listener: View.OnClickListener?) = apply { onNegative = listener }
        fun setCancelable(value: Boolean) = apply { cancelable = value }

        fun create(): AlertDialog = AlertDialog.Builder(context)
            .setCustomTitle(customTitleView)
            .setMessage(message)
            .setPositiveButton(positive) { _, _ -> onPositive?.onClick(null) }
            .setNegativeButton(negative) { _, _ -> onNegative?.onClick(null) }
            .setCancelable(cancelable)
            .create()
    }
}
