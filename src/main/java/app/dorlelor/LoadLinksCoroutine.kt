/*
 * Fetches the user's portfolio models on the IO dispatcher, then, back in the caller's context,
 * replaces the view model's portfolioModels with them. The created-link handler reads that list to
 * name a link's portfolio.
 */
package app.dorlelor

import app.format.PortfolioHelpers
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadLinksCoroutine(
    private val viewModel: DorleLorViewModel
) {

    suspend fun loadLinks() {
        val list = withContext(Dispatchers.IO) {
            with(PortfolioHelpers) {
                viewModel.repository.fetchPortfolioModel(false, PortfolioSelectionType.MY_PORTFOLIOS)
            } as List<PortfolioModel>
        }

        viewModel.portfolioModels.apply {
            clear()
            addAll(list)
        }
    }
}
