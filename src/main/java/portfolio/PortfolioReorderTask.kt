package portfolio

import app.portfolio3.PortfolioSelectionViewModel
import app.portfolio3.RefreshPortfolios
import kotlinx.coroutines.CoroutineScope

/** Leaving edit mode with the order changed (DispatchingLambda kind 24): the order, new groups included, sent (RefreshPortfolios). */
class PortfolioReorderTask(
    private val viewModel: PortfolioSelectionViewModel,
    private val completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = RefreshPortfolios(viewModel)()
}
