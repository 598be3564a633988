/*
 * Function object that opens a server-down screen for kind 0, or for other kinds routes a
 * deep-link Uri by its first path segment; the result is always Unit.
 */
package app.holders

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.lifecycleScope
import app.analytics.DeeplinkHandler
import app.purchase.DeeplinkType
import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsActivity
import com.fenmetix.crypto.login.LoginActivity
import com.fenmetix.crypto.server_state.ServerDownStateActivity
import kotlinx.coroutines.launch
import login.createLoginIntent
import paywall.PurchaseSource

class DeepLinkHandler(
    private val host: BaseActivity,
    private val kind: Int
) : (Any?) -> Any {

    override fun invoke(value: Any?): Any {
        when (kind) {
            0 -> {
                val intent = Intent(host, ServerDownStateActivity::class.java)
                intent.flags = 268468224
                host.startActivity(intent)
            }
            else -> {
                // Other kinds need a Uri; null or any other type makes this cast throw.
                val uri = value as Uri
                var intent: Intent? = null
                // A Uri with no path segments opens nothing.
                if (uri.pathSegments.isNotEmpty()) {
                    when (uri.pathSegments[0]) {
                        "signup" -> {
                            intent = Intent(host, LoginActivity::class.java)
                        }
                        "login" -> {
                            intent = createLoginIntent(host, true, false)
                        }
                        "pricing" -> {
                            // For pricing with more segments, a coroutine on the host's lifecycle
                            // scope runs DeeplinkHandler with the Uri; a bare pricing link only
                            // records the purchase source and starts no activity.
                            if (uri.pathSegments.size > 1) {
                                host.lifecycleScope.launch(block = DeeplinkHandler(host, uri, null))
                            } else {
                                PurchaseSource.setPurchaseSource(DeeplinkType.deeplink)
                            }
                        }
                        "coins" -> {
                            val segments = uri.pathSegments.toTypedArray()
                            // The coin id is the last segment, so coins/btc gives btc, while a
                            // bare coins link puts a null extra.
                            val coinId = if (segments.size > 1 && segments[segments.size - 1] != null) {
                                segments[segments.size - 1]
                            } else {
                                null
                            }
                            intent = Intent(host, CoinDetailsActivity::class.java)
                            intent.putExtra("EXTRA_KEY_COIN_ID", coinId)
                        }
                        else -> {
                            // Unknown first segments are sent on as a generic VIEW intent with the
                            // same Uri.
                            intent = Intent("android.intent.action.VIEW")
                            intent.data = uri
                        }
                    }
                    if (intent != null) {
                        // Every activity started from a link gets this extra; pricing links leave
                        // intent null and skip it.
                        intent.putExtra("key_dont_show_fenmetix_ai", true)
                        host.startActivity(intent)
                    }
                }
            }
        }
        return Unit
    }
}
