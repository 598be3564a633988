/*
 * Approves a settled session by taking the first account string with exactly three colon-separated
 * parts, fetching a sign message for its address on the IO dispatcher, and posting a JSON-RPC
 * method and params pair to sessionLiveData on main.
 */
package app.wallet.connection

import androidx.lifecycle.viewModelScope
import app.walletconnect.AccountModel
import app.walletconnect.JsonRpc
import app.walletconnect.model.SignWalletMessageDTO
import com.valtatix.appkit.client.Modal
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun approveSession(
    settledSession: Modal.Model.ApprovedSession.WalletConnectSession,
    viewModel: WalletConnectConnectSignViewModel,
) {
    val namespaces: Map<String, Modal.Model.Namespace.Session> = settledSession.namespaces
    // An empty namespace map reports a connection error, while a non-empty map with no usable
    // account ends here with no callback.
    if (namespaces.isNotEmpty()) {
        val firstSolanaAccountOrNull =
            namespaces.values.flatMap { it.accounts }.firstNotNullOfOrNull { account ->
                val accounts = account.split(":")
                // "a:b:c" gives AccountModel("a", "b", "c"), while "a:b" or "a:b:c:d" is skipped
                // and the next account is tried.
                if (accounts.count() == 3) {
                    AccountModel(accounts[0], accounts[1], accounts[2])
                } else {
                    null
                }
            }
        val address = firstSolanaAccountOrNull?.address
        if (address != null) {
            viewModel.viewModelScope.launch(viewModel.dispatcher.main + viewModel.exceptionHandler) {
                viewModel.mutableLoading.value = true
                // A reply that is not a SignWalletMessageDTO throws at the cast, inside the
                // coroutine launched with exceptionHandler.
                val signMessageResponse = withContext(viewModel.dispatcher.IO) {
                    viewModel.repository.getSignMessage(address)
                } as SignWalletMessageDTO
                viewModel.sessionToken = address

                val message: String? = signMessageResponse.hexMessage
                if (message != null) {
                    // The second JSON-RPC method, personal_sign.
                    val chainId = JsonRpc.methods[1]
                    // Params form a two-element JSON array, message first and then address, e.g.
                    // ["0x1f", "abc"].
                    val requestParams = StringBuilder()
                        .append("[\"")
                        .append(message)
                        .append("\", \"")
                        .append(address)
                        .append("\"]")
                        .toString()
                    val transaction = chainId to requestParams
                    viewModel.sessionLiveData.value = transaction
                }
            }
        }
    } else {
        viewModel.onConnectionError("Can not connect")
    }
}
