/*
 * Reloads the transaction shown in the detail view model, optionally stepping to another transfer
 * first. It sets networkErrorOccurred and may pick a new transfer id. It returns early when
 * neither a group id nor a transfer id is left; otherwise it fetches on the IO dispatcher and
 * looks for the matching transaction. Every normal return posts loadingState false.
 */
package app.portfolio3

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TransactionSelectionCoroutine(
    private val viewModel: TransactionDetailViewModel,
    private val fromTransfer: Boolean,
    private val query: String
) {
    suspend fun run() {
        viewModel.networkErrorOccurred = true
        viewModel.showTransaction = fromTransfer
        if (fromTransfer) {
            // Picks the first transfer item whose id differs from the current transfer id; if
            // there is none, transferId becomes null.
            viewModel.transferId = viewModel.transaction
                ?.transferItems
                ?.firstOrNull { it.id != viewModel.transferId }
                ?.id
        }
        viewModel.loadingState.postValue(true)
        if (viewModel.transaction?.id == null && viewModel.transferId == null) {
            if (fromTransfer) {
                viewModel.failureEvent.postValue(Unit)
            }
            viewModel.loadingState.postValue(false)
            return
        }
        val response = withContext(Dispatchers.IO) {
            TransactionFetchCoroutine(viewModel, query).run()
        }
        // Match by group id, or by the first transfer item when there is no group id
        val model = response.find {
            if (viewModel.transaction?.id != null) {
                it.id == viewModel.transaction?.id
            } else {
                it.transferItems.any { model -> model.id == viewModel.transaction?.transferItems?.firstOrNull()?.id }
            }
        }
        // A match found during a transfer step is not stored: the transfer path always ends in
        // failureEvent.
        if (model != null && !fromTransfer) {
            viewModel.transaction = model
            viewModel.loadingState.postValue(false)
            viewModel.transaction?.let { viewModel.updateTxEvent.postValue(it) }
        } else {
            if (fromTransfer) {
                viewModel.failureEvent.postValue(Unit)
            }
            viewModel.loadingState.postValue(false)
        }
    }
}
