package com.fenmetix.crypto.widgets

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.fenmetix.crypto.R

/**
 * Told once per cancellation date (AuthorizationHelper.register): the user's Pro subscription was
 * cancelled. The only action closes it.
 */
class ProCancelConfirmationDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_pro_cancel_confirmation)
        findViewById<TextView>(R.id.action_pro_cancel_ok).setOnClickListener { dismiss() }
    }
}
