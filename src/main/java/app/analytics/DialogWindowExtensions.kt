package app.analytics

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import androidx.core.content.ContextCompat

// UpgradePlanFragment and UpgradePlanActivity call these.

/** The dialog window's navigation bar takes [color] (a sheet drawn to the bottom edge). */
@Suppress("DEPRECATION")
fun setDialogNavigationBarColor(dialog: Dialog, color: Int) {
    dialog.window?.navigationBarColor = color
}

/** Registers [receiver] for the app's own broadcasts only (not exported), on every API level. */
fun Context.registerReceiverCompat(receiver: BroadcastReceiver, intentFilter: IntentFilter) {
    ContextCompat.registerReceiver(this, receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
}
