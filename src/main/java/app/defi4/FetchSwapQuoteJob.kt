/*
 * Fetches swap estimates for one request via the view model's repository, with the portfolio's
 * blockchain if any.
 */
package app.defi4

import app.defi3.SwapEstimationModel
import app.swap.dto.SwapEstimationRequestDTO

internal class FetchSwapQuoteJob(
    private val viewModel: SwapViewModel,
    private val params: SwapEstimationRequestDTO
) {
    suspend fun run(): List<SwapEstimationModel> = viewModel.repository.fetchSwapEstimate(params, viewModel.portfolio?.blockchain)
}
