/*
 * Chooses how the coin overview fills its details. If the user has an own portfolio, portfolio
 * data loads in a new main-dispatcher coroutine; otherwise coin details load inline after a 300 ms
 * wait.
 */
package app.callbacks2

import androidx.lifecycle.viewModelScope
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private suspend fun CoinOverviewViewModel.loadCoinDetailsBlock() {
    val hasPortfolio = portfoliosRepository.hasPortfolio(PortfolioSelectionType.MY_PORTFOLIOS)

    if (hasPortfolio) {
        viewModelScope.launch(Dispatchers.Main + uiContext) {
            loadPortfolioData()
        }
    } else {
        delay(300)
        loadCoinDetails()
    }
}
