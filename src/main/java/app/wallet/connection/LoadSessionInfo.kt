/*
 * Fetches the message to sign for the current connection on the default chain on the IO
 * dispatcher, raising loading around the request and then publishing the message.
 */
package app.wallet.connection

import app.walletconnect.model.SignWalletMessageDTO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun WalletConnectViewModel.loadSessionInfo() {
    loading.value = true
    prepareRequest()
    val transaction = withContext(Dispatchers.IO) {
        repository3.getMessageToSign(connectionModel.id, chainId = defaultChain) as SignWalletMessageDTO
    }

    loading.value = false
    messageLiveData.value = transaction.message
}
