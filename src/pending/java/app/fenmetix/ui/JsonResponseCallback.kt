/*
 * Resumes a suspended coroutine from a callback-style request. onResponse parses the JSON body
 * with the wrapper's Gson and resumes with the result, or with a failure if parsing or mapping
 * throws. Kind 0 parses NftAssetInfoDto and passes it through wrapper.mapper, while any other kind
 * returns NftAssetTransactionsResponseDto unmapped.
 */
package app.fenmetix.ui

import app.coroutines.CancellableContinuation2
import app.coroutines.Continuation2
import app.data.FragmentContainerFactory
import app.network.ResponseCallback
import app.nft.model2.NftAssetInfoDto
import app.nft.model2.NftAssetTransactionsResponseDto
import viewModel.CurrencyConverter

class JsonResponseCallback(
    continuation: CancellableContinuation2<Any?>,
    private val wrapper: FragmentContainerFactory,
    private val kind: Int,
) : ResponseCallback() {
    /**
     * Only resumeWith is used, so the narrower Continuation2 type is enough.
     */
    private val continuation: Continuation2<Any?> = continuation

    override fun onSuccess(s: String?) {
        when (kind) {
            0 -> {
                // Both kinds behave the same here; a null string resumes nothing, so the caller
                // stays suspended unless another callback resumes it.
                s?.let { continuation.resumeWith(CurrencyConverter.toCoroutineResult(it)) }
            }
            else -> {
                s?.let { continuation.resumeWith(CurrencyConverter.toCoroutineResult(it)) }
            }
        }
    }

    // Parses the response body and resumes the waiting coroutine with the result or the error
    override fun onResponse(response: String) {
        when (kind) {
            0 -> {
                try {
                    continuation.resumeWith(
                        Result.success(
                            wrapper.mapper.map(
                                wrapper.gson.fromJson(
                                    response,
                                    NftAssetInfoDto::class.java,
                                ),
                            ),
                        ),
                    )
                } catch (e: Exception) {
                    // Only the message is copied into a new Exception, so the original exception
                    // type and stack trace are not passed to the coroutine.
                    continuation.resumeWith(Result.failure(java.lang.Exception(e.message)))
                }
            }
            else -> {
                try {
                    continuation.resumeWith(
                        Result.success(
                            wrapper.gson.fromJson(
                                response,
                                NftAssetTransactionsResponseDto::class.java,
                            ),
                        ),
                    )
                } catch (e: Exception) {
                    continuation.resumeWith(Result.failure(java.lang.Exception(e.message)))
                }
            }
        }
    }
}
