package app.toast

import android.content.Context
import app.ui.showMessage

/** Written from its callers (the assigned-wallets screen): an error or a success shown as a short message. */
object ToastUtils {

    /** A null or empty message shows nothing. */
    fun showError(context: Context, message: String?) {
        if (!message.isNullOrEmpty()) showMessage(context, message)
    }

    fun showSuccess(context: Context, message: String?) {
        if (!message.isNullOrEmpty()) showMessage(context, message)
    }
}
