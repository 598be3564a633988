package app.home.coins

import io.realm.Realm

/**
 * Outcome of the coin list's async Realm write: kinds 0 (refresh) and 2 (full load) are its
 * OnSuccess, 1 and 3 its OnError. Either way the owner is told and the loading state cleared.
 */
class ConfirmationCallback(private val owner: CoinsCallback?, private val kind: Int) :
    Realm.Transaction.OnSuccess, Realm.Transaction.OnError {

    override fun onSuccess() {
        owner?.onSuccess()
        AppConfig2.updateLoadingState()
    }

    override fun onError(error: Throwable) {
        error.printStackTrace()
        owner?.onError()
        AppConfig2.updateLoadingState()
    }
}
