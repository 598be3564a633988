package com.fenmetix.crypto.home.more.wallet_connection_chooser.model

/**
 * Why a wallet is connected: to sign up, to sign in, or to assign it to the account; the importer-profile
 * flows (from app.labels.CoinLabels.authWalletFlowLabel) re-authorise a connected wallet to keep,
 * disconnect or reconnect it.
 */
enum class AuthWalletFlow {
    SignUp,
    SignIn,
    Assign,
    NotSupported,
    EDIT_IMPORTER_PROFILE,
    DELETE_IMPORTER_PROFILE,
    RECONNECT_IMPORTER_PROFILE
}
