/*
 * Handles the array-form coin list used between full fetches. The payload always goes through an
 * asynchronous Realm transaction, with no limitRequests shortcut, and an error notifies the owner
 * before the loading state is refreshed.
 */
package app.home.coins

import net.api.ResponseCallback
import tasks.StringPayloadAction
import app.cache.RealmUtils

class CoinsRefreshCallback(private val owner: CoinsCallback?) : ResponseCallback() {
    override fun onError(response: String?) {
        owner?.onError()
        AppConfig2.updateLoadingState()
    }

    override fun onResponse(pResponse: String) {
        RealmUtils.executeTransactionAsync2(
            StringPayloadAction(pResponse, 10),
            ConfirmationCallback(owner, 0),
            ConfirmationCallback(owner, 1)
        )
    }
}
