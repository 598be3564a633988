package app.portfolio3

import app.portfolio.util.PortfolioUtils
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Written from its caller (ExplorerViewModel.resetState): a failed add-to-watchlist of the explorer's [portfolio] leaves
 * its row's loading state and shows the failure's text (the view model's errorMessage).
 */
class ExplorerExceptionHandler(
    private val viewModel: ExplorerViewModel,
    private val portfolio: PortfolioModel
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        viewModel.setPortfolioItemState(PortfolioUtils.getPortfolioKey(portfolio), null)
        viewModel.errorMessage.postValue(exception.message)
    }
}
