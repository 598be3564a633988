/*
 * Fetches the My Portfolios model from the receive screen's repository, with false as the first
 * argument, and returns it as a mutable list of PortfolioModel. The cast is unchecked, so wrong
 * element types are not caught here.
 */
package app.portfolio3

import app.format.PortfolioHelpers
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType

internal class PortfolioSelectionLoader2(
    private val viewModel: ReceiveViewModel
) {
    suspend fun run(): MutableList<com.fenmetix.crypto.portfolio_v2.model.PortfolioModel> {
        @Suppress("UNCHECKED_CAST")
        return with(PortfolioHelpers) { viewModel.portfoliosRepository.fetchPortfolioModel(
            false, PortfolioSelectionType.MY_PORTFOLIOS
        ) } as MutableList<com.fenmetix.crypto.portfolio_v2.model.PortfolioModel>
    }
}
