package app.callbacks2


import androidx.lifecycle.viewModelScope
import com.fenmetix.crypto.billing.manage_portfolios.fragment.ManagePortfoliosFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import portfolio.ManagePortfolioModel

/**
 * Packs many small actions into one Function0 so a caller can hold a deferred action as an id plus
 * two captured values. The meaning and type of first and second depend on id, and each branch
 * casts them without checking, so a caller passing the wrong pair for an id gets a
 * ClassCastException when invoked.
 */
class ActionDispatcher(
    @JvmField val id: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : Function0<Any> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any = when (id) {
        6 -> {
            val fragment = first as ManagePortfoliosFragment
            val portfolio = second as ManagePortfolioModel
            val viewModel = fragment.viewModel
            val scope = viewModel.viewModelScope
            val context = viewModel.exceptionHandler + Dispatchers.Main
            val portfolioId = portfolio.id
            scope.launch(context) {
                viewModel.updatePortfolio(portfolio, portfolioId)
            }
            Unit
        }
        // The other ids are in ActionDispatcher.2.kt (src/pending).
        else -> Unit
    }
}
