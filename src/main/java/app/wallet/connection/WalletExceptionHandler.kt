package app.wallet.connection

import kotlinx.coroutines.CoroutineExceptionHandler
import org.json.JSONObject
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * A failed request (ActionDispatcher 20, unassigning a wallet) turns the
 * view model's loading off and hands the error's message (the server's `message` when the answer is a
 * JSON error) to its error LiveData (the screen toasts it).
 */
class WalletExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val viewModel: AssignedWalletsViewModel
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        viewModel.loading.value = false
        viewModel.errorData.value = exception.message?.let { runCatching { JSONObject(it).optString("message", it) }.getOrDefault(it) }
    }
}
