package com.walletconnect

import app.portfolio3.PortfolioHistoryViewModel

/**
 * Observer of the user's currency on PortfoliosTransactionsFragment: a currency other than the one
 * the history was requested in becomes the request's and reloads the history, so its amounts are shown in it.
 */
class HistoryCurrencyObserver(private val viewModel: PortfolioHistoryViewModel) : (String?) -> Unit {
    override fun invoke(currency: String?) {
        if (currency == null || currency == viewModel.filterLabelState.currency) return
        viewModel.filterLabelState.currency = currency
        viewModel.loadHistory(true)
    }
}
