/*
 * Finishes a portfolio-creation request for AddTransactionViewModel. On success the first returned
 * portfolio decides the selection type: it is mapped through PortfolioSelectionTypeLookup, or
 * defaults to MY_PORTFOLIOS when null, and the raw JSON is parsed into the portfolio cache under
 * that type. Loading is cleared in both outcomes, and success also passes the portfolios and
 * transactions to trackAddTransactions.
 */
package addtransaction

import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.models_kt.TransactionKt
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import app.valdania.viewmodel.ErrorNotifier
import app.portfolio2.PortfolioCache
import app.portfolio.model.PortfolioSelectionTypeLookup

/**
 * Callback for creating a portfolio from the add-transaction screen; failures reach both the
 * error message and the error event.
 */
class PortfolioCreateCallback(viewModel: AddTransactionViewModel) : TransactionsCallback(5) {

    val viewModel: AddTransactionViewModel

    init {
        this.viewModel = viewModel
    }

    override fun onFailure(message: String?) {
        viewModel.errorMessage.postValue(message)
        viewModel.mutableLoading.setValue(false)
        ErrorNotifier.postErrorMessage(message, viewModel.errorHandler)
    }

    override fun onPortfoliosReceived(json: String, portfolios: ArrayList<PortfolioKt>, all: ArrayList<TransactionKt>) {
        // An empty list skips the cache update, but loading is still cleared and tracking still
        // runs.
        val portfolio = portfolios.firstOrNull()
        if (portfolio != null) {
            val repository: PortfolioCache = viewModel.portfoliosRepository
            val pi: String = portfolio.identifier
            val pt: String? = portfolio.selectionType
            val fromType = if (pt != null) {
                PortfolioSelectionTypeLookup.fromType(pt)
            } else {
                PortfolioSelectionType.MY_PORTFOLIOS
            }
            repository.parseRemotePortfolio(null, fromType, json)
        }
        viewModel.mutableLoading.setValue(false)
        AddTransactionViewModel.trackAddTransactions(viewModel, portfolios, all)
    }
}
