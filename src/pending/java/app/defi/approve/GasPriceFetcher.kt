/*
 * Refreshes gas prices for one blockchain every twelve seconds until its coroutine is cancelled.
 * Each round suspends until the callback resumes the continuation, then passes the prices to
 * updateGasPrice. Exceptions are printed and the loop continues.
 */
package app.defi.approve

import com.fenmetix.crypto.models_kt.GasPrices
import kotlinx.coroutines.delay
import net.api.ApiClient
import kotlin.coroutines.suspendCoroutine

class GasPriceFetcher(
    private val viewModel: DefiApproveViewModel,
    private val blockchain: String
) {
    suspend fun fetch() {
        while (true) {
            try {
                viewModel.gasBlockchain = blockchain
                val gasPrices = suspendCoroutine<GasPrices> { cont ->
                    ApiClient.getInstance().getGasPrices(blockchain, viewModel.selectedBlockchain, DorleLorViewModel(cont, viewModel.getGson(), 0))
                }
                viewModel.updateGasPrice(gasPrices)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            delay(12000)
        }
    }
}
