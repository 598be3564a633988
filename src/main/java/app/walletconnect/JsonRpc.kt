package app.walletconnect

/**
 * The JSON-RPC methods the app asks a WalletConnect wallet for (WalletConnectViewModel.releaseResources signs the
 * server's message with methods[1], personal_sign, params [message, address]).
 */
object JsonRpc {
    val methods = listOf("eth_sendTransaction", "personal_sign", "eth_signTypedData")
}
