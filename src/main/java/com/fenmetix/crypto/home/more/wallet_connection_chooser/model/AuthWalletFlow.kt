package com.fenmetix.crypto.home.more.wallet_connection_chooser.model

/** Why a wallet is connected: to sign up, to sign in, or to assign it to the account. */
enum class AuthWalletFlow {
    SignUp,
    SignIn,
    Assign,
    NotSupported
}
