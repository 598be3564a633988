/*
 * Loads one page of portfolio history into the view model's list, running the transaction fetch on
 * the IO dispatcher alongside the header check. Before waiting for either result, it drops the
 * trailing loading row and every history group that holds pending transactions, so those groups
 * are rebuilt from the new results. The paging object is changed and kept between calls, so each
 * call continues from the last skip.
 */
package app.portfolio3

import androidx.lifecycle.viewModelScope
import app.portfolio.PortfolioHistoryRequestDTO
import app.portfolio.model.PortfolioHistoryLoadingModel
import app.portfolio.model.PortfolioHistoryModel
import app.portfolio.model.PortfolioItemType
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.fenmetix.crypto.portfolio_v2.model.TransactionModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PortfolioTransactionsLoader(
    private val showLoading: Boolean,
    private val viewModel: PortfolioHistoryViewModel,
    private val clearFirst: Boolean,
    private val paging: PortfolioHistoryRequestDTO,
) {

    suspend fun load(scope: CoroutineScope) {
        if (showLoading) {
            viewModel.mutableLoading.value = true
            delay(500)
        }

        if (clearFirst) {
            // Resetting skip to 0 makes the fetch start from the first page.
            paging.skip = 0
            viewModel.listItems.clear()
        }

        // Only the two listed selection types are sent; any other selection sends null.
        paging.selectionType =
            if (viewModel.selectionType == PortfolioSelectionType.MY_PORTFOLIOS || viewModel.selectionType == PortfolioSelectionType.WATCHLIST
            ) {
                viewModel.selectionType.type
            } else {
                null
            }

        val async =
            scope.async(Dispatchers.IO) { viewModel.loadPortfolioSelection(paging) }

        val asyncHeader = scope.async {
            viewModel.checkTransactionFilter()
        }

        val lastIndex = viewModel.listItems.lastOrNull()
        // A loading row left by a previous full page is removed so new rows follow the real last
        // entry.
        if (lastIndex is PortfolioHistoryLoadingModel) {
            viewModel.listItems.removeAt(viewModel.listItems.size - 1)
        }

        val removedItems = viewModel.listItems.filter {
            if (it is PortfolioHistoryModel) {
                it.transactions.any { transaction ->
                    transaction.fromPendings
                } == true
            } else {
                false
            }
        }

        removedItems.forEach { viewModel.listItems.remove(it) }

        val transactions = async.await()
        val total = asyncHeader.await()
        val topItem = viewModel.listItems.firstOrNull()

        // An existing holdings header at index 0 is dropped, and the fresh one, if non-null, is
        // inserted in its place.
        if ((topItem as? app.analytics.ListItem)?.getItemType() == PortfolioItemType.HOLDINGS_HEADER.type) {
            viewModel.listItems.removeAt(0)
        }

        total?.let { viewModel.listItems.add(0, it) }
        val pendingTransactions = transactions.asSequence().filter { model ->
            model.fromPendings
        }
        viewModel.appendTransactionsByDate(
            transactions = pendingTransactions,
            timeOnly = true
        )
        // If any pending transaction has a date, a reload runs three seconds later; otherwise any
        // earlier reload job is cancelled.
        if (pendingTransactions.filter { model ->
                model.fromPendings && model.formattedDate.isNotEmpty()
            }.toList().isNotEmpty()) {
            viewModel.loadJob = viewModel.viewModelScope.launch(Dispatchers.Main) {
                DelayedLoadingReset(viewModel).run()
            }
        } else {
            viewModel.loadJob?.cancel()
        }
        viewModel.appendTransactionsByDate(
            transactions = transactions.asSequence().filter { model ->
                !model.fromPendings
            },
            timeOnly = false
        )
        // Exactly 20 non-pending rows counts as a full page: skip 0 becomes 20 and a loading row
        // is added; 19 or fewer rows add neither.
        if (transactions.filter { model ->
                !model.fromPendings
            }.size == 20) {
            viewModel.listItems.add(PortfolioHistoryLoadingModel())
            paging.skip += 20
        }

        viewModel.mutableLoading.value = false
        viewModel.items.value = viewModel.listItems
    }
}
