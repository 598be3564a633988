package app.home.coins

/** Told how a coin-list load ended. */
interface CoinsCallback {
    fun onSuccess()

    fun onError()
}
