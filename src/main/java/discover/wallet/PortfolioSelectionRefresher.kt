/*
 * Rebuilds the selection view model's portfolio list from its portfolio cache, or waits and
 * retries while the cache is not yet loaded.
 */
package discover.wallet

import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import kotlinx.coroutines.delay

class PortfolioSelectionRefresher(private val viewModel: PortfolioSelectionViewModel) {

    suspend fun refresh() {
        val vm = viewModel
        vm.portfolioList.clear()
        val type = PortfolioSelectionType.MY_PORTFOLIOS
        // The check is for MY_PORTFOLIOS, the type the view model's constructor loads into the
        // cache.
        if (vm.portfolioRepository.isLoaded(type)) {
            vm.portfolioList.addAll(
                vm.portfolioRepository.toPortfolioModels(
                    vm.portfolioRepository.getPortfolioMap(vm.selectionType).values
                )
            )
            vm.updateSelectionList()
        } else {
            // After 300 ms reloadPortfolios launches a new refresh, repeating until the cache
            // reports loaded; portfolioList stays empty meanwhile.
            delay(300L)
            vm.reloadPortfolios()
        }
    }
}
