package app.home.coins

import media.decoder.ResponseCallback
import app.cache.RealmUtils
import tasks.StringPayloadAction

class CoinsRefreshCallback(private val owner: CoinsCallback?) : ResponseCallback() {
    override fun onFailure(response: String?) {
        // The loading state is cleared even when there is no owner to notify.
        owner?.onError()
        AppConfig2.updateLoadingState()
    }

    override fun onResponse(pResponse: String) {
        // Stores the response in an async Realm transaction. Codes 0 and 1 tell the two
        // ConfirmationCallback outcomes apart.
        RealmUtils.executeTransactionAsync(
            StringPayloadAction(pResponse, 10),
            ConfirmationCallback(owner, 0),
            ConfirmationCallback(owner, 1)
        )
    }
}
