/*
 * Bundles three strings, title, subtitle and action, with the AuthWalletFlow they belong to.
 */
package app.walletconnect.model

import com.fenmetix.crypto.home.more.wallet_connection_chooser.model.AuthWalletFlow

class WalletAuthPrompt(
    val title: String,
    val subtitle: String,
    val action: String,
    val authFlow: AuthWalletFlow,
)
