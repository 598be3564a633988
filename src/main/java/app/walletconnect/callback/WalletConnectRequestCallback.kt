package app.walletconnect.callback

import com.fenmetix.crypto.portfolio.connection.wallet_connect.activity.WalletConnectRequestActivity
import com.valtatix.appkit.client.models.request.SentRequestResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * A callback implementation for handling actions related to WalletConnect requests.
 * This class closes the activity once a request result arrives, or hands a message
 * to the activity and then closes it.
 *
 * @property activity The WalletConnectRequestActivity instance that this callback interacts with.
 * @property type Integer representing the type of event to handle:
 *                0 handles a sent request result, any other value handles a message.
 */
class WalletConnectRequestCallback(
    private val activity: WalletConnectRequestActivity,
    private val type: Int,
) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        when (type) {
            0 -> {
                // The cast throws ClassCastException when the result is not a SentRequestResult,
                // and then finish is never reached.
                result as SentRequestResult
                activity.finish()
            }

            else -> {
                // A non-String result throws here before any error handling or finish happens.
                val throwable = result as String
                // This scope is not tied to the activity, and finish runs right after launch, so
                // handleSentError may execute after finish has been called.
                CoroutineScope(Dispatchers.Main).launch {
                    activity.handleSentError(throwable)
                }
                activity.finish()
            }
        }
    }
}
