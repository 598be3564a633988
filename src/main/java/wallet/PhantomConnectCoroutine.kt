/*
 * Asks the API for a link for the current connection's id with a fixed callback URL, and casts the
 * reply to the link DTO.
 */
package wallet

import app.elribex.ConnectWalletLinkDto
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio as BaseWalletModel

suspend fun phantomConnectCoroutine(receiver: PhantomViewModel) =
    receiver.walletConnectApi.getLinkUrl(
        receiver.connection<BaseWalletModel>().id,
        "https://wallet-app.example/phantom_connect/connect"
    ) as ConnectWalletLinkDto
