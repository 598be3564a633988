/*
 * Optionally waits, loads portfolio assets for the query on the IO dispatcher, and publishes a
 * flat list of date headers, each followed by a history model, to navigationState. Transactions
 * are sorted newest first before grouping by formatted date, so groups keep that order.
 */
package app.callbacks2

import app.portfolio.model.HistoryDateModel
import app.portfolio.model.PortfolioHistoryModel
import com.fenmetix.crypto.portfolio_v2.model.TransactionModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class RefreshPricesBlock(
    private val withDelay: Boolean,
    private val viewModel: CoinDetailViewModel,
    private val query: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (withDelay) {
            // Cancelling the job during this 400 ms wait skips the loading entirely.
            delay(400)
        }

        val assets = withContext(Dispatchers.IO) { viewModel.loadPortfolioAssets(query) }
        val historyModels = ArrayList<Any>()
        // Non-transaction assets are dropped. groupBy keeps first-seen key order, so the newest
        // date comes first.
        val groupedAssets = assets.asSequence()
            .filterIsInstance<TransactionModel>()
            .sortedByDescending { it.date }
            .groupBy { it.formattedDate }

        for (formattedDate in groupedAssets.keys) {
            val dateModel = HistoryDateModel(formattedDate)
            // Matching relies on HistoryDateModel equality. For dates A and B with no match, the
            // list becomes A header, A model, B header, B model.
            if (historyModels.contains(dateModel)) {
                // transactions of an already listed date go into the history model right after its header
                val lastHistoryModelIndex = historyModels.indexOf(dateModel) + 1
                if(lastHistoryModelIndex < 0) continue
                if(lastHistoryModelIndex >= historyModels.size) continue
                // The element after a header is expected to be its PortfolioHistoryModel. The
                // bounds checks skip the date when nothing follows.
                val lastHistoryModel = historyModels[lastHistoryModelIndex] as PortfolioHistoryModel
                groupedAssets[formattedDate]?.let { lastHistoryModel.transactions.addAll(it) }
            } else {
                historyModels.add(dateModel)
                groupedAssets[formattedDate]?.let { historyModels.add(PortfolioHistoryModel(transactions = it.toMutableList())) }
            }

        }


        viewModel.navigationState.value = historyModels
    }
}
