package app.ui

import android.content.Context
import com.fenmetix.crypto.util.Utils

/** A short message to the user. */
fun showMessage(context: Context?, message: String?) = Utils.showShortMessage(context, message)
