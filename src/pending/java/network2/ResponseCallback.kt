package network2

import api.ApiResponseCallback
import continuation.CancellableContinuation2
import currency.CurrencyConverter
import loyalty.LoyaltyReferralBannerDto
import loyalty.LoyaltyReferralDto
import repository.MultiWalletRepository

/**
 * Bridges a string API callback to a suspended continuation; mode selects banner or referral
 * parsing.
 */
class ResponseCallback(
    private val converter: MultiWalletRepository, private val continuation: CancellableContinuation2,
    val mode: Int
) : ApiResponseCallback() {

    /**
     * Parsing and mapping sit inside try, so any exception resumes the continuation with a failure
     * instead of escaping the callback.
     */
    override fun onSuccess(response: String) {
        when (mode) {
            // Mode 0 parses a LoyaltyReferralBannerDto and resumes with the quest info built from
            // it.
            0 -> {
                val continuation = continuation
                val converter = converter
                try {
                    val result = converter.gson.c(
                        LoyaltyReferralBannerDto::class.java,
                        response
                    ) as LoyaltyReferralBannerDto
                    continuation.resumeWith(Result.success(converter.taggedHolder.buildQuestInfo(result)))
                } catch (e: Exception) {
                    continuation.resumeWith(Result.failure(e))
                }
            }

            else -> {
                val continuation = continuation
                val converter = converter
                // Any other mode parses a LoyaltyReferralDto and resumes with the value mapped
                // from it.
                try {
                    continuation.resumeWith(
                        Result.success(
                            converter.bundle.x(
                                converter.gson.c(
                                    LoyaltyReferralDto::class.java,
                                    response
                                ) as LoyaltyReferralDto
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
     * Both modes resume with the same failure built from the message, which may be null.
     */
    override fun onFailure(message: String?) {
        when (mode) {
            0 -> continuation.resumeWith(
                CurrencyConverter.failureOf(
                    message
                )
            )

            else -> continuation.resumeWith(
                CurrencyConverter.failureOf(
                    message
                )
            )
        }
    }
}
