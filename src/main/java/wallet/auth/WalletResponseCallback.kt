/*
 * Bridges ApiClient's string callbacks back into a coroutine suspended in
 * AuthSignWalletRepository. onError resumes with a failure carrying the error text. onResponse
 * parses the body with the repository's Gson according to kind: 0 and 1 give message and link
 * DTOs, 2 a status, 3 the connection list (also stored in the repository's shared cache), and any
 * other kind the signature string. When parsing throws, the continuation resumes with that
 * exception as a failure.
 */
package wallet.auth

import app.coins.dto.ConnectionPortfolioDto
import app.walletconnect.model.AuthSignWalletStatus
import app.walletconnect.model.AuthSignWalletStatusResponseDTO
import app.walletconnect.model.SignWalletLinkDTO
import app.walletconnect.model.SignWalletMessageDTO
import app.walletconnect.model.SignWalletSignatureDTO
import com.google.gson.reflect.TypeToken
import app.mapping.ModelMapper
import com.fenmetix.crypto.home.more.wallet_connection_chooser.model.ElriBexChooserModel
import kotlin.coroutines.Continuation
import net.api.ResponseCallback

internal class WalletResponseCallback(
    private val continuation: Continuation<Any>,
    private val repository: AuthSignWalletRepository,
    private val kind: Int,
) : ResponseCallback() {

    /**
     * A null error still resumes with a failure, so the waiting coroutine never stays suspended.
     */
    override fun onError(error: String?) {
        continuation.resumeWith(Result.failure(Exception(error)))
    }

    override fun onResponse(response: String) {
        when (kind) {
            // Only this branch also logs the stack trace before resuming with the failure.
            0 -> {
                try {
                    val dto = repository.gson.fromJson(response, SignWalletMessageDTO::class.java)
                    continuation.resumeWith(Result.success(dto))
                } catch (e: Exception) {
                    e.printStackTrace()
                    continuation.resumeWith(Result.failure(e))
                }
            }
            1 -> {
                try {
                    val dto = repository.gson.fromJson(response, SignWalletLinkDTO::class.java)
                    continuation.resumeWith(Result.success(dto))
                } catch (e: Exception) {
                    continuation.resumeWith(Result.failure(e))
                }
            }
            // Kind 2 resumes with a failure when parsing fails or the status name is unknown.
            2 -> {
                try {
                    val dto = repository.gson.fromJson(
                        response,
                        AuthSignWalletStatusResponseDTO::class.java
                    )
                    // The status is converted through its name string, so a name with no matching
                    // AuthSignWalletStatus constant makes valueOf throw IllegalArgumentException,
                    // which the catch below handles.
                    continuation.resumeWith(Result.success(
                        AuthSignWalletStatus.valueOf(dto.status.name)
                    ))
                } catch (e: Exception) {
                    continuation.resumeWith(Result.failure(e))
                }
            }
            3 -> {
                val connections = repository.connections
                // The copy is taken before clearing so the catch below can put the old entries
                // back. For example, a cache of 5 entries followed by a malformed body still holds
                // those 5.
                val previous = ArrayList(connections)
                try {
                    // The shared repository cache is cleared before parsing. A parse failure
                    // restores its previous contents.
                    connections.clear()
                } catch (e: Exception) {
                    continuation.resumeWith(Result.failure(e))
                    return
                }
                try {
                    val parsed = repository.gson.fromJson<ArrayList<ConnectionPortfolioDto>>(
                        response,
                        object : TypeToken<ArrayList<ConnectionPortfolioDto>>() {}.type
                    )
                    // A null parse result, which Gson returns for the body null, makes addAll
                    // throw and is handled like a parse failure.
                    connections.addAll(parsed)
                    val models = ArrayList<ElriBexChooserModel>(connections.size)
                    for (connection in connections) {
                        models.add(ModelMapper.toElriBexModel(connection))
                    }
                    continuation.resumeWith(Result.success(models))
                } catch (e: Exception) {
                    connections.clear()
                    connections.addAll(previous)
                    continuation.resumeWith(Result.failure(e))
                }
            }
            else -> {
                // Reached by kind 4 from verifyWalletLink and by any other kind not matched above.
                // It resumes with only the signature field, not the DTO.
                try {
                    val dto = repository.gson.fromJson(response, SignWalletSignatureDTO::class.java)
                    continuation.resumeWith(Result.success(dto.signature))
                } catch (e: Exception) {
                    continuation.resumeWith(Result.failure(e))
                }
            }
        }
    }
}
