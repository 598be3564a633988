package responses

import com.fenmetix.crypto.portfolio.connection.multi_wallet.model.FennoLiaNetworkModel
import net.api.ResponseCallback
import org.json.JSONObject
import repository.MultiWalletRepository
import kotlin.coroutines.Continuation

/**
 * Bridges the multi-wallet answers (app.portfolio6.BlockchainSupportRequest) to a suspended continuation. Kind 0:
 * the network an address is on (`{id, name, image}`), null when the answer names none. An error resumes with the
 * server's message.
 */
class MultiWalletResponseCallback(
    private val repository: MultiWalletRepository,
    continuation: Continuation<*>,
    private val kind: Int
) : ResponseCallback() {

    @Suppress("UNCHECKED_CAST")
    private val continuation = continuation as Continuation<Any?>

    override fun onResponse(response: String) {
        when (kind) {
            else -> continuation.resumeWith(runCatching { repository.toNetwork(JSONObject(response)) })
        }
    }

    override fun onError(error: String?) {
        val message = runCatching { JSONObject(error ?: "").optString("message") }.getOrNull()?.ifEmpty { null } ?: error
        continuation.resumeWith(Result.failure(Exception(message)))
    }
}
