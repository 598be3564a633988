package app.utils

import android.content.Context
import com.fenmetix.crypto.util.Utils

/** Tells the user what went wrong in a short message. */
fun Context.toastWarning(message: String?) = Utils.showShortMessage(this, message)
