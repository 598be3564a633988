/*
 * Loads transactions through the view model's repository with its selection type, the query and
 * the transaction's group id; the stored transfer id is sent only when no group id exists.
 */
package app.portfolio3

import com.fenmetix.crypto.portfolio_v2.model.TransactionModel

class TransactionFetchCoroutine(
    private val viewModel: TransactionDetailViewModel,
    private val query: String
) {
    suspend fun run(): List<TransactionModel> =
        with(viewModel) {
            repository.getTransactions(
                chainType = selectionType,
                query = query,
                groupId = transaction?.id,
                transferId = if (transaction?.id == null) {
                    transferId
                } else {
                    null
                }
            )
        }
}
