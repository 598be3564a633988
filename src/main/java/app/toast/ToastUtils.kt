package app.toast

import android.content.Context
import app.ui.showMessage

/** An error or a success shown as a short message (the assigned-wallets screen). */
object ToastUtils {

    /** A null or empty message shows nothing. */
    fun showError(context: Context, message: String?) {
        if (!message.isNullOrEmpty()) showMessage(context, message)
    }

    fun showSuccess(context: Context, message: String?) {
        if (!message.isNullOrEmpty()) showMessage(context, message)
    }
}
