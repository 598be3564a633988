package app.util

import android.content.Context
import com.fenmetix.crypto.util.Utils
import org.json.JSONObject

/** Shows the server's error to the user: the answer's "message" when it is a JSON error, else the text itself. */
fun showError(error: String?, context: Context?) {
    val message = error?.let { runCatching { JSONObject(it).optString("message", it) }.getOrDefault(it) }
    Utils.showShortMessage(context, message)
}
