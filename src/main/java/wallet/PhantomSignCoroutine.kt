/*
 * Posts the callback URI and session id for the current connection, and casts the reply to the
 * callback DTO that carries the session id, chain id and wallet address.
 */
package wallet

import android.net.Uri
import app.elribex.ConnectWalletLinkCallbackDto
import app.elribex.ConnectWalletLinkCallbackRequestDto
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio as BaseWalletModel

suspend fun phantomSignCoroutine(receiver: PhantomViewModel, callbackUri: Uri, id: String) =
    receiver.walletConnectApi.postLinkCallback(
        receiver.connection<BaseWalletModel>().id,
        ConnectWalletLinkCallbackRequestDto(callbackUri.toString(), id)
    ) as ConnectWalletLinkCallbackDto
