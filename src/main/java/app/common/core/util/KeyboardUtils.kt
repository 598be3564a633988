/*
 * Forwards link opening to Utils.openWebPage and shows error text through showMessage, skipping
 * any message that has no text.
 */
package app.common.core.util

import android.content.Context
import app.ui.showMessage
import com.fenmetix.crypto.util.Utils

/** The fiat purchase screen's links and error messages. */
object KeyboardUtils {

    @JvmStatic
    fun openUrl(context: Context, url: String) = Utils.openWebPage(context, url)

    @JvmStatic
    fun showError(context: Context, message: String?) {
        // A null or empty message shows nothing.
        if (!message.isNullOrEmpty()) showMessage(context, message)
    }
}
