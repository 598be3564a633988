/*
 * Handles the full coin list response. With limitRequests set, the JSON goes straight into
 * AppConfig2's map without Realm, and the owner and loading state are notified at once. Otherwise
 * the payload is written by an asynchronous Realm transaction with two ConfirmationCallback
 * instances.
 */
package app.home.coins

import net.api.ResponseCallback
import tasks.StringPayloadAction
import app.cache.RealmUtils

class CoinsLoadCallback(private val owner: CoinsCallback?) : ResponseCallback() {
    override fun onError(response: String?) {
        owner?.onError()
        AppConfig2.updateLoadingState()
    }

    override fun onResponse(response: String) {
        val payload = response
        val useRealm = AppConfig2.cacheRequest
        val callback = owner
        if (AppConfig2.limitRequests) {
            AppConfig2.cacheCoinsFromJson(payload, null)
            callback?.onSuccess()
            AppConfig2.updateLoadingState()
        } else {
            RealmUtils.executeTransactionAsync2(
                StringPayloadAction(payload, 11),
                ConfirmationCallback(callback, 2),
                ConfirmationCallback(callback, 3)
            )
        }
    }
}
