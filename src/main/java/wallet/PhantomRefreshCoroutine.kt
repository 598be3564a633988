/*
 * Finishes the connection after the wallet calls back. It does nothing without a stored session
 * id. Otherwise it posts the callback on IO, stores the returned session, chain and address, and
 * links that single address.
 */
package wallet

import android.net.Uri
import app.model.ConnectionItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun phantomRefreshCoroutine(receiver: PhantomViewModel, callbackUri: Uri) {
    val id = receiver.sessionId ?: return
    receiver.loadingLiveData.value = true
    receiver.updateUi()
    val response = withContext(Dispatchers.IO) { phantomSignCoroutine(receiver, callbackUri, id) }
    receiver.sessionId = response.id
    receiver.chainId = response.chainId
    receiver.walletAddress = response.walletAddress
    receiver.linkWallet(null, null, null, listOf(ConnectionItem(response.walletAddress)))
}
