/*
 * Sends the address, Base64-encoded with DEFAULT flags ("abc" becomes "YWJj" plus a trailing
 * newline), and the default chain to the connection's message callback on IO, then signs in with
 * the response as a String.
 */
package app.wallet.connection

import android.util.Base64
import app.walletconnect.model.SignWalletVerifyMessageRequestDTO
import kotlinx.coroutines.withContext

suspend fun loadWalletAddress(
    viewModel: WalletConnectViewModel, address: String
) {
    viewModel.mutableLoading.value = true
    val response = withContext(viewModel.dispatcher.IO) {
        viewModel.repository3.postMessageCallback(
            viewModel.connectionModel.id, SignWalletVerifyMessageRequestDTO(
                Base64.encodeToString(address.toByteArray(), Base64.DEFAULT),
                viewModel.defaultChain,
            )
        )
    }

    // After receving success response sign in user
    viewModel.signIn(response as String)
}
