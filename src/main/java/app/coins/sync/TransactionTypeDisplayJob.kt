/*
 * Hides the progress indicator and fills the selection activity's adapter with transaction types.
 */
package app.coins.sync

import app.callbacks2.ResponseCallback
import com.fenmetix.crypto.holdings.transactions.SelectTransactionTypeActivity
import com.fenmetix.crypto.models_kt.TransactionType

fun transactionTypeDisplayJob(
    response: ResponseCallback, transactionTypeList: ArrayList<TransactionType>) {
    (response.target as SelectTransactionTypeActivity).apply {
        showProgress(false)
        // toList submits a new list, separate from the mutable ArrayList.
        adapter.submitList(transactionTypeList.toList())
    }
}
