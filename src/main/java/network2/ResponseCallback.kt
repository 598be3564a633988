/*
 * Adapts a string-based network callback to a suspended coroutine. onResponse parses the JSON with
 * the repository's Gson, maps it and resumes the continuation with the result, while onError
 * resumes it with a failure. mode picks the payload: 0 for a referral banner and any other value
 * for referral data.
 */
package network2

import kotlin.coroutines.Continuation
import loyalty.LoyaltyReferralBannerDTO as LoyaltyReferralBannerDto
import loyalty.LoyaltyReferralDTO as LoyaltyReferralDto
import repository.MultiWalletRepository

class ResponseCallback(
    private val converter: MultiWalletRepository, continuation: Continuation<*>,
    val mode: Int
) : net.api.ResponseCallback() {

    @Suppress("UNCHECKED_CAST")
    private val continuation = continuation as Continuation<Any?>

    override fun onResponse(response: String) {
        when (mode) {
            0 -> {
                val continuation = continuation
                val converter = converter
                try {
                    val result = converter.gson.fromJson(
                        response,
                        LoyaltyReferralBannerDto::class.java
                    )
                    // Mode 0 maps the parsed banner through taggedHolder.buildQuestInfo before
                    // resuming.
                    continuation.resumeWith(Result.success(converter.taggedHolder.buildQuestInfo(result)))
                } catch (e: Exception) {
                    // Parsing or mapping errors resume with a failure, so the awaiting call throws
                    // instead of waiting forever.
                    continuation.resumeWith(Result.failure(e))
                }
            }

            else -> {
                val continuation = continuation
                val converter = converter
                try {
                    continuation.resumeWith(
                        Result.success(
                            converter.mapper.toReferral(
                                converter.gson.fromJson(
                                    response,
                                    LoyaltyReferralDto::class.java
                                )
                            )
                        )
                    )
                } catch (e: Exception) {
                    continuation.resumeWith(Result.failure(e))
                }
            }
        }
    }

    /**
     * Both branches do the same thing: the message becomes an Exception that the suspended caller
     * receives, and a null message gives an Exception without one.
     */
    override fun onError(message: String?) {
        when (mode) {
            0 -> continuation.resumeWith(
                Result.failure(
                    Exception(message)
                )
            )

            else -> continuation.resumeWith(
                Result.failure(
                    Exception(message)
                )
            )
        }
    }
}
