/*
 * Receives callbacks from page JavaScript. A modal state JSON whose status is closed calls
 * onClosed. A wallet info string first calls onClosed, then goes unchanged to onWallets.
 */
package app.portfolio8

import android.webkit.JavascriptInterface
import app.json.JsonParser

class TonJsBridge(
    val onClosed: () -> Unit,
    val onWallets: (String) -> Unit
) {

    @JavascriptInterface
    fun onModalStateChanged(state: String) {
        try {
            val status =
                JsonParser.getInstance().fromJson(StatusDTO::class.java, state) as StatusDTO
            if (status.status == "closed") {
                onClosed()
            }
        } catch (_: Exception) {
            // A state that cannot be parsed is ignored.
        }
    }

    @JavascriptInterface
    fun onWalletsReceived(walletInfo: String) {
        onClosed()
        onWallets(walletInfo)
    }
}
