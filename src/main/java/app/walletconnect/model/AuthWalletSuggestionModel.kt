package app.walletconnect.model

import com.fenmetix.crypto.home.more.wallet_connection_chooser.model.AuthWalletFlow

/**
 * What a connected wallet's sign-in status suggests (app.elribex.ConnectWalletsCoroutine): the suggestion's three
 * texts and the flow it leads to.
 */
class AuthWalletSuggestionModel(
    val title: String,
    val message: String,
    val action: String,
    val clearanceAction: AuthWalletFlow,
)
