/*
 * Requests a swap estimate for the portfolio's blockchain, or null if unset.
 */
package app.defi4

import app.swap.dto.SwapEstimationRequestDTO

suspend fun SwapViewModel.PortfolioBlockchainJob(dto: SwapEstimationRequestDTO): Any? =
    repository.fetchSwapEstimate(dto, portfolioModel?.blockchain)
