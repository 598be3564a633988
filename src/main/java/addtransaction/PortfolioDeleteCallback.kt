/*
 * Finishes a portfolio request for AddTransactionViewModel in one of two ways, chosen by type.
 * Type 0 updates the portfolio cache from the returned JSON and runs the add-transaction tracking.
 * Any other type does the same cache update, then reports a delete_transaction analytics event and
 * emits on deletedTransactionsMutable. Both paths clear the loading flag before their follow-up
 * work.
 */
package addtransaction

import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.models_kt.TransactionKt
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import app.holders.BaseViewModel
import app.valdania.viewmodel.ErrorNotifier
import app.portfolio2.PortfolioCache
import app.portfolio.model.PortfolioSelectionTypeLookup

/**
 * type is fixed at construction; 0 selects the create-style handling, and every other value
 * selects the deletion handling.
 */
class PortfolioDeleteCallback(viewModel: AddTransactionViewModel, type: Int) : TransactionsCallback(5) {

    val viewModel: AddTransactionViewModel
    val type: Int

    init {
        this.viewModel = viewModel
        this.type = type
    }

    override fun onFailure(message: String?) {
        // Only type 0 also posts the error text to errorMessage; both types clear loading and
        // post the error event.
        if (type == 0) {
            viewModel.errorMessage.postValue(message)
            viewModel.mutableLoading.setValue(false)
            ErrorNotifier.postErrorMessage(message, viewModel.errorHandler)
        } else {
            val baseViewModel: BaseViewModel = viewModel
            baseViewModel.mutableLoading.setValue(false)
            ErrorNotifier.postErrorMessage(message, baseViewModel.errorHandler)
        }
    }

    override fun onPortfoliosReceived(json: String, portfolios: ArrayList<PortfolioKt>, all: ArrayList<TransactionKt>) {
        if (type == 0) {
            val portfolio = portfolios.firstOrNull()
            if (portfolio != null) {
                val repository: PortfolioCache = viewModel.portfoliosRepository
                val pi: String = portfolio.identifier
                val pt: String? = portfolio.selectionType
                // The selection type comes from the first portfolio, with MY_PORTFOLIOS when it
                // has none; the cache parses the whole JSON under that type.
                val fromType = if (pt != null) {
                    PortfolioSelectionTypeLookup.fromType(pt)
                } else {
                    PortfolioSelectionType.MY_PORTFOLIOS
                }
                repository.parseRemotePortfolio(null, fromType, json)
            }
            viewModel.mutableLoading.setValue(false)
            AddTransactionViewModel.trackAddTransactions(viewModel, portfolios, all)
        } else {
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
            // The event reports the current transaction's coin id and its count as the amount, or
            // 0.0 when count is null; with no transaction no event is sent, but the deletion is
            // still emitted.
            val transaction = viewModel.transaction
            if (transaction != null) {
                val coinId = transaction.coinId
                val tx = viewModel.transaction
                val amount = tx?.count?.toDouble() ?: 0.0
                AnalyticsTracker.dispatchEvent("delete_transaction", false, true, false,
                    AnalyticsParam("coin", coinId), AnalyticsParam("amount", amount))
            }
            // Unit only signals completion; observers receive no payload.
            viewModel.deletedTransactionsMutable.setValue(Unit)
        }
    }
}
