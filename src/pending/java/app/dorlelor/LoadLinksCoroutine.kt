package app.dorlelor

import app.format.PortfolioHelpers
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadLinksCoroutine(
    private val viewModel: PortfolioLinkRepository
) {

    suspend fun loadLinks() {
        // The fetch runs on IO, but the shared list is changed back on the calling context.
        val list = withContext(Dispatchers.IO) {
            PortfolioHelpers.fetchPortfolioModel(
                viewModel.repository, false,
                PortfolioSelectionType.MY_PORTFOLIOS
            )
        }

        viewModel.portfolioModels.apply {
            // Clears before adding so models from earlier loads never linger or repeat.
            clear()
            addAll(list)
        }
    }
}
