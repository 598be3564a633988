/*
 * Converts the swap's source amount to USD and asks the loyalty endpoint for the matching spark
 * amount, suspending until the callback resumes the continuation with a result.
 */
package app.defi4

import app.portfolio2.ResponseCallback
import kotlin.coroutines.suspendCoroutine
import net.api.ApiClient
import java.math.BigDecimal
import java.math.MathContext

internal class LoadSparkAmount(
    private val viewModel: SwapViewModel
) {
    suspend fun run(): String? {
        val vm = viewModel
        vm.repository
        val fromAmount = vm.fromAmount
        val fromCoin = vm.getFromCoin()?.coin
        val usdPrice =
            if (fromCoin != null) {
                BigDecimal(fromCoin.priceUsd.toString())
            } else {
                BigDecimal.ZERO
            }
        // Without a source coin the price is zero, so 0 is sent; DECIMAL32 keeps seven significant
        // digits, e.g. 0.12345678 times 1.0 becomes 0.1234568.
        val usdValue = fromAmount.multiply(usdPrice, MathContext.DECIMAL32)
        return suspendCoroutine { continuation ->
            ApiClient.getInstance()
                .getWithAuthHeaders(
                    "${ApiClient.getBaseUrl()}v2/loyalty/spark-amount?type=DEFI_SWAP&amount=$usdValue",
                    ResponseCallback(
                        continuation,
                        14
                    )
                )
        }
    }
}
