/*
 * Loads a transfer item's transactions and its transfer item data concurrently in the given scope,
 * then posts a model built from the first transaction to mutableDeleted. The loading flag is set
 * at the start and cleared on both exits.
 */
package app.portfolio3

import app.portfolio.model.TransactionModel2
import com.fenmetix.crypto.portfolio_v2.model.TransferItemModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class TransferDetailsLoader(private val viewModel: TransactionDetailViewModel,
                            private val transferItem: TransferItemModel,
) {

    suspend fun load(scope: CoroutineScope) {
        viewModel.loading.value = true

        val async =
            scope.async { transferItem.loadTransactions() }

        val asyncCoin = scope.async { transferItem.loadTransferItem() }

        viewModel.currencyLabel = transferItem.id
        val manualTransaction = async.await()
        val coin = asyncCoin.await()
        val firstTransaction = manualTransaction?.firstOrNull()
        // A null or empty result ends the load without posting anything.
        if (firstTransaction == null) {
            viewModel.loading.value = false
            return
        }

        viewModel.mutableDeleted.value =
            TransactionModel2(
                firstTransaction,
                viewModel.transaction!!.portfolio.id,
                coin,
                transferItem.coin?.id
            )
        viewModel.loading.value = false
    }

}
