/*
 * Fetches forward quotes for the current from amount and ranks them by USD price. It then selects
 * the offer keyed by portfolioName, builds the review model and can schedule one more refresh.
 * Without a portfolioName nothing is requested.
 */
package app.defi4

import app.swap.dto.SwapEstimationRequestDTO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal class SelectBestCoinJob(
    private val viewModel: SwapViewModel,
    private val refreshSelection: Boolean
) {
    suspend fun run() {
        val vm = viewModel
        if (vm.portfolioName == null) return

        val fromId = vm.getFromCoin()?.coin?.identifier
        val toId = vm.getToCoin()?.coin?.identifier
        val reqParams = SwapEstimationRequestDTO(
            fromId,
            toId,
            vm.fromAmount.toPlainString(),
            vm.portfolio?.walletAddress,
            vm.slippageTolerance
        )
        // There is no duplicate check here; the params are only recorded as the last request.
        vm.errorState = reqParams
        vm.startLoading()
        val result =
            withContext(Dispatchers.IO) {
                vm.repository.fetchSwapEstimate(
                    reqParams,
                    vm.portfolio?.blockchain
                )
            }
        vm.pendingItems.clear()
        vm.pendingItems.addAll(result)
        // The offer with the highest USD value goes first and is marked as the best one.
        val best =
            vm.pendingItems.maxByOrNull { it.rate.price?.get("USD") ?: 0.0 }
        if (best != null) {
            vm.pendingItems.remove(best)
            vm.pendingItems.add(0, best)
            best.rate.bestOffer = true
        }
        // Only an offer whose key equals portfolioName is selected; if none matches, no new
        // selection is applied.
        val match = vm.pendingItems.find { it.rate.key == vm.portfolioName }
        if (match != null) {
            match.rate.isSelected = true
            vm.applySelection(match, true, false)
        }
        (vm.selectedItem.value ?: best)?.let { vm.reviewModel.value = vm.buildReviewModel(it) }

        if (refreshSelection) {
            // Waits 10,000 ms, then passes refreshSelection on to refreshQuote.
            delay(10_000)
            vm.refreshQuote(refreshSelection)
        }
    }
}
