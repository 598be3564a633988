package app.utils

import android.content.Context
import com.fenmetix.crypto.util.Utils

/** A short message (ConnectionCallback kind 1, the hub's load error). */
fun showToast(context: Context, message: String?) = Utils.showShortMessage(context, message)

fun Context.showToast(messageRes: Int) = showToast(this, getString(messageRes))

/** A short message (the Ledger page's and its QR scanner's messages). */
@JvmName("showToastOn")
fun Context.showToast(message: String?) = showToast(this, message)
