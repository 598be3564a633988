package app.walletconnect.model

/**
 * What a signed wallet leads to (wallet.auth.WalletResponseCallback kind 2 takes it by
 * the name of the server's AccountLinkStatus).
 */
enum class AuthSignWalletStatus {
    CreateAccount,
    AssignToAccount,
    LoginToExistingAccount,
    NotSupported,
}
