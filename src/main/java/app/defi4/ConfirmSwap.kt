/*
 * Confirms a swap held in a SwapViewModel, in a fixed order. It sends an analytics event with the
 * coins, amounts, fee, network, connection and source, then stops the quote refresh job. It
 * returns early when no rate key is selected. Otherwise it shows loading, fetches transaction
 * details and executes the swap off the main thread, then clears loading, runs the finish
 * callback, resets inputs and emits on finished.
 */
package app.defi4

import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.swap.dto.SwapTransactionRequestDTO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ConfirmSwap(private val viewModel: SwapViewModel) {

    suspend operator fun invoke() {
        // 1) Log analytics event
        val fromCoinId = viewModel.fromCoinModel()?.coin?.identifier
        val fromAmount = viewModel.fromAmount.toPlainString()
        val toCoinId = viewModel.toCoinModel()?.coin?.identifier
        val toAmount = viewModel.toAmount.toPlainString()
        // The fee is the USD entry of the gas price map, so it is null when that entry is absent.
        val transactionFee = viewModel.gasPriceItem?.price?.get("USD")?.toString()
        val network = viewModel.portfolio?.blockchain
        val connectionId = viewModel.currentPortfolio()?.connectionModel?.id
        val source = viewModel.source
        AnalyticsTracker.dispatchEvent(
            "swap_confirm_clicked",
            false,
            true,
            false,
            AnalyticsParam("from_coin", fromCoinId),
            AnalyticsParam("from_amount", fromAmount),
            AnalyticsParam("to_coin", toCoinId),
            AnalyticsParam("to_amount", toAmount),
            AnalyticsParam("transaction_fee", transactionFee),
            AnalyticsParam("network", network),
            AnalyticsParam("connection_id", connectionId),
            AnalyticsParam("source", source),
        )

        // 2) Reset portfolio name
        viewModel.portfolioName = null

        // 3) Cancel the pending quote refresh job
        viewModel.quoteRefreshJob?.cancel()
        // Refreshing is stopped before the early returns, so it stays stopped even when no swap is
        // sent.
        viewModel.quoteRefreshJob = null

        // 4) If selected item or rate key missing, exit early
        val selected = viewModel.selectedItem.value ?: return
        val rate = selected.rate ?: return
        // The rate key becomes the aggregator, and max is true only when fromAmount is at least
        // the balance (5 against a balance of 5 gives true); otherwise it is null, not false.
        val key = rate.key ?: return

        // 5) Build the swap transaction request
        val request = SwapTransactionRequestDTO(
            fromCoinId = viewModel.fromCoinModel()?.coin?.identifier,
            toCoinId = viewModel.toCoinModel()?.coin?.identifier,
            amount = viewModel.fromAmount.toPlainString(),
            walletAddress = viewModel.portfolio?.walletAddress,
            slippage = viewModel.slippageTolerance,
            max = if (viewModel.fromAmount >= viewModel.balance) true else null,
            aggregator = key,
        )

        // 6) Show loading and update state
        viewModel.loading.value = true
        viewModel.updateState()

            // 7) Fetch transaction details
            val details = withContext(Dispatchers.IO) {
                // withContext returns to the caller's dispatcher, so the state updates below run
                // there.
                viewModel.swapTransactionDetails(request)
            }
            viewModel.transactionDetails = details
            viewModel.updateState()

            // 8) Execute swap
            val count = withContext(Dispatchers.IO) {
                viewModel.executeSwap()
            }
            viewModel.activeCount = count

            // 9) Finish up: hide loading, callbacks, reset inputs
            viewModel.loading.value = false
            // If either IO call throws, the exception leaves invoke and these steps are skipped.
            viewModel.onSwapFinished()
            viewModel.resetInputs()
            viewModel.finished.value = Unit

    }
}
