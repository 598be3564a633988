package app.portfolio3

import com.fenmetix.crypto.portfolio_v2.enums.PortfolioType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the portfolios for the current selection type and keeps only those that are wallets or
 * hold at least one wallet sub-portfolio.
 */
class FilterWalletSubPortfolios(private val viewModel: PortfolioSelectionViewModel) {
    suspend operator fun invoke() {
        val portfolios = withContext(Dispatchers.IO) {
            // (R8 PortfolioHelpers.fetchPortfolioModel: the cache's list of that type, cached when loaded)
            viewModel.portfolioRepository.getPortfolios(false, viewModel.selectionType, null)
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
        PortfolioSelectionViewModel.buildPortfolioList(viewModel, viewModel.portfolioList, true)
        viewModel.mutableSelections.value = viewModel.selectionItems
    }
}
