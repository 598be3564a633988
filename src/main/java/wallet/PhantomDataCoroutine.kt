/*
 * Starts the Phantom connect flow. It shows loading, fetches the link on the IO dispatcher, and
 * stores the session id that phantomRefreshCoroutine later requires. It then emits the package and
 * parsed link for the UI to open.
 */
package wallet

import android.net.Uri
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio as BaseWalletModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun phantomDataCoroutine(receiver: PhantomViewModel) {
    receiver.isConnecting = true
    receiver.loadingLiveData.value = true
    receiver.updateUi()
    val response = withContext(Dispatchers.IO) { phantomConnectCoroutine(receiver) }
    receiver.sessionId = response.id
    receiver.loadingLiveData.value = false
    val url = Uri.parse(response.url)
    receiver.connection<BaseWalletModel>().packageData?.let {
        receiver.deepLinkLiveData.value = it to url
    }
}
