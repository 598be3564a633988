/*
 * Turns a wallet's reply to a session request into sign-in, or into a connection error with no
 * message.
 */
package app.wallet.connection

import com.valtatix.appkit.client.Modal

fun sessionResponse(
    sessionResponse: Modal.Model.SessionRequestResponse,
    viewModel: WalletConnectConnectSignViewModel,
) {
    val walletResponse = sessionResponse.result
    when (walletResponse) {
        is Modal.Model.JsonRpcResponse.JsonRpcError -> {
            viewModel.onConnectionError(null)
        }

        is Modal.Model.JsonRpcResponse.JsonRpcResult -> {
            val signature: String = walletResponse.result
            // Keeps the second colon-separated part: "eip155:1" gives "1", and a null chainId
            // gives null.
            viewModel.walletSignature = sessionResponse.chainId?.split(":")?.get(1)
            viewModel.signIn(signature)
        }
    }
}
