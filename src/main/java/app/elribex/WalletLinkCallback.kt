package app.elribex

import app.bindings.WalletConnectApi
import app.walletconnect.model.SignWalletMessageDTO
import app.walletconnect.model.SignWalletSignatureDTO
import net.api.ResponseCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Bridges a callback response into a suspended caller; responseType selects the DTO parsed.
 */
class WalletLinkCallback(
    private val continuation: Continuation<Any?>,
    private val jsonConverter: WalletConnectApi,
    private val responseType: Int
) : ResponseCallback() {

    override fun onError(errorMessage: String?) {
        // A null error message never resumes the continuation, leaving the caller suspended.
        errorMessage?.let { continuation.resumeWithException(Exception(it)) }
    }

    override fun onResponse(response: String) {
        // Types 0 and 2 have no try, so a parse failure throws out of onResponse without resuming.
        when (responseType) {
            0 -> {
                val result = jsonConverter.gson.fromJson(
                    response,
                    ConnectWalletLinkCallbackDto::class.java
                ) as ConnectWalletLinkCallbackDto?
                continuation.resume(result)
            }
            1 -> try {
                val result = jsonConverter.gson.fromJson(
                    response,
                    SignWalletSignatureDTO::class.java
                ) as SignWalletSignatureDTO
                // Type 1 resumes with the signature string only, and a parse failure resumes with
                // that exception.
                continuation.resume(result.signature)
            } catch (exception: Exception) {
                continuation.resumeWithException(exception)
            }
            2 -> {
                val result = jsonConverter.gson.fromJson(
                    response,
                    ConnectWalletLinkDto::class.java
                ) as ConnectWalletLinkDto?
                continuation.resume(result)
            }
            else -> try {
                val result = jsonConverter.gson.fromJson(
                    response,
                    SignWalletMessageDTO::class.java
                ) as SignWalletMessageDTO?
                continuation.resume(result)
            } catch (exception: Exception) {
                // Any other type swallows a parse failure, so the caller is never resumed.
                exception.printStackTrace()
            }
        }
    }
}
