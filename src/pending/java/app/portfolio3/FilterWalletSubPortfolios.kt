package app.portfolio3

import app.format.PortfolioHelpers
import com.fenmetix.crypto.portfolio_v2.enums.PortfolioType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the portfolios for the current selection type and keeps only those that are wallets or
 * hold at least one wallet sub-portfolio.
 */
class FilterWalletSubPortfolios(private val viewModel: PortfolioListViewModel) {
    suspend operator fun invoke() {
        val portfolios = withContext(Dispatchers.IO) {
            PortfolioHelpers.fetchPortfolioModel(
                viewModel.portfolioRepository,
                false,
                viewModel.selectionType
            )
        }

        // Keep wallets and portfolios that contain at least one wallet
        val portfolioList = portfolios.filter {
            // A null sub-portfolio list makes any() yield null, and the == true check treats that
            // as no wallet.
            it.type == PortfolioType.WALLET || it.subPortfolios?.any { each ->
                each.type == PortfolioType.WALLET
            } == true
        }

        viewModel.portfolioList = portfolioList.toMutableList()
        // The true flag differs from FetchAllPortfolios, which passes false for the unfiltered
        // list.
        viewModel.buildPortfolioList(viewModel.portfolioList, true)
        viewModel.mutableSelections.l(viewModel.selectionItems)
    }
}
