/*
 * Turns a callback-style network response into the result of a suspended coroutine. The caller
 * suspends on the continuation, and this callback resumes it once, either with an exception or
 * with a body parsed by Gson. The integer response type, fixed at construction, decides which
 * class the body is parsed into and what value the caller gets back.
 */
package app.elribex

import app.bindings.WalletConnectApi
import app.walletconnect.model.SignWalletMessageDTO
import app.walletconnect.model.SignWalletSignatureDTO
import net.api.ResponseCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class WalletLinkCallback(
    private val continuation: Continuation<Any?>,
    private val jsonConverter: WalletConnectApi,
    private val responseType: Int
) : ResponseCallback() {

    override fun onError(errorMessage: String?) {
        // The caller is resumed with an exception even when the error message is null.
        continuation.resumeWithException(Exception(errorMessage))
    }

    override fun onResponse(response: String) {
        // A parse failure for types 0 and 2 resumes the caller with that exception.
        when (responseType) {
            // Type 0 resumes with a ConnectWalletLinkCallbackDto. The caller receives Any? and
            // must cast the value to the class that matches the type it asked for.
            0 -> try {
                val result = jsonConverter.gson.fromJson(
                    response,
                    ConnectWalletLinkCallbackDto::class.java
                )
                continuation.resume(result)
            } catch (exception: Exception) {
                continuation.resumeWithException(exception)
            }
            1 -> try {
                val result = jsonConverter.gson.fromJson(
                    response,
                    SignWalletSignatureDTO::class.java
                ) as SignWalletSignatureDTO
                // Type 1 hands back only the signature string, not the whole DTO. The non-null
                // cast above also makes a null parse result resume the caller with an exception.
                continuation.resume(result.signature)
            } catch (exception: Exception) {
                continuation.resumeWithException(exception)
            }
            // Type 2 resumes with a ConnectWalletLinkDto.
            2 -> try {
                val result = jsonConverter.gson.fromJson(
                    response,
                    ConnectWalletLinkDto::class.java
                )
                continuation.resume(result)
            } catch (exception: Exception) {
                continuation.resumeWithException(exception)
            }
            else -> try {
                // Every value other than 0, 1 and 2, including negative ones, parses into
                // SignWalletMessageDTO.
                val result = jsonConverter.gson.fromJson(
                    response,
                    SignWalletMessageDTO::class.java
                )
                continuation.resume(result)
            } catch (exception: Exception) {
                // Any other type prints a parse failure and resumes the caller with it.
                exception.printStackTrace()
                continuation.resumeWithException(exception)
            }
        }
    }
}
