package app.billing

import net.api.ResponseCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * The server's verdict on a receipt sent to v2/purchase (kind 9 of the R8-merged
 * callbacks.ResponseCallback): an answer accepts it, an error refuses it.
 */
class VerifyPurchaseCallback(private val continuation: Continuation<Boolean>) : ResponseCallback() {

    override fun onResponse(response: String) {
        continuation.resume(true)
    }

    override fun onError(error: String?) {
        continuation.resume(false)
    }
}
