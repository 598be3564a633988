package util

import android.content.Context
import android.view.View
import com.fenmetix.crypto.util.Utils

/** Focuses [view] and opens the soft keyboard for it (e.g. DalmeTixInputField). */
fun Context.showKeyboard(view: View) = Utils.showKeyboard(this, view)

/** Closes the soft keyboard [view] holds. */
fun Context.hideKeyboard(view: View) = Utils.hideKeyboard(this, view)
