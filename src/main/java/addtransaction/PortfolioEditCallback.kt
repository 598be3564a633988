/*
 * Finishes a portfolio-edit request for AddTransactionViewModel in the same way as the creation
 * callback. Failures go to errorMessage and the error handler. Success parses the JSON into the
 * portfolio cache under the first portfolio's selection type, then clears loading and runs
 * trackAddTransactions.
 */
package addtransaction

import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.models_kt.TransactionKt
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import app.valdania.viewmodel.ErrorNotifier
import app.portfolio2.PortfolioCache
import app.portfolio.model.PortfolioSelectionTypeLookup

class PortfolioEditCallback(viewModel: AddTransactionViewModel) : TransactionsCallback(5) {

    val viewModel: AddTransactionViewModel

    init {
        this.viewModel = viewModel
    }

    /**
     * The error text is posted with postValue, while loading is set directly with setValue.
     */
    override fun onFailure(message: String?) {
        viewModel.errorMessage.postValue(message)
        viewModel.mutableLoading.setValue(false)
        ErrorNotifier.postErrorMessage(message, viewModel.errorHandler)
    }

    override fun onPortfoliosReceived(json: String, portfolios: ArrayList<PortfolioKt>, all: ArrayList<TransactionKt>) {
        // When no portfolio is returned the cache stays untouched; loading and tracking still
        // follow.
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
