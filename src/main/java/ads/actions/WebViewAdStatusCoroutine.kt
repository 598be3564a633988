package ads.actions

import com.fenmetix.crypto.ads.WebViewAd
import org.json.JSONObject

/**
 * Handles a status message from the ad web page: cancels the pending timeout and reports whether the ad loaded.
 */
fun WebViewAd.webViewAdStatus(status: String) {
    // The timeout is cancelled before parsing, so even a malformed message stops it; invalid JSON
    // then throws.
    timeoutTask?.let { handler?.removeCallbacks(it) }
    handler = null
    timeoutTask = null
    val jsonObject = JSONObject(status)
    if (jsonObject.optString("type") == "adStatus") {
        // A missing status field counts as failure.
        if (!jsonObject.optBoolean("status", false)) {
            onStatusFailed()
        } else {
            onStatusChanged?.invoke(true)
        }
    }
}
