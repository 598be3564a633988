package app.wallet.connection

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches the message to sign for the current connection and publishes it to messageLiveData.
 */
suspend fun SubmitTransactionBlock.loadSessionInfo() {
    loadingState.i(true)
    prepareRequest()
    val transaction = withContext(Dispatchers.IO) {
        repository3.getMessageToSign(connectionModel.id, message = message)
    }

    // Loading is switched off only after a successful fetch.
    loadingState.i(false)
    messageLiveData.i(transaction.message)
}
