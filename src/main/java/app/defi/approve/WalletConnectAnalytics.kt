package app.defi.approve

/** The WalletConnect events the DeFi action sheet logs (WalletEventHandler kind 0). */
object WalletConnectAnalytics {
    const val WALLETCONNECT_SESSION_APPROVED = "walletconnect_session_approved"
    const val WALLETCONNECT_SELECTED_CHAIN = "walletconnect_selected_chain"
    const val WALLETCONNECT_SESSION_REQUEST = "walletconnect_session_request"
}
