/*
 * Asks for a connect link for the chosen option's id with a fixed redirect, returning its url or
 * null.
 */
package app.wallet.connection

import app.elribex.ConnectWalletLinkDto
import com.fenmetix.crypto.home.more.wallet_connection_chooser.model.ElriBexChooserModel

suspend fun PhantomWalletViewModel.phantomConnectTask(model: ElriBexChooserModel): String? {
    return (repository3.getLinkUrl(model.id, "https://app.example/phantom_sign/connect") as ConnectWalletLinkDto?)?.url
}
