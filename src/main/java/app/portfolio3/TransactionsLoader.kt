/*
 * Runs fetchTransactions on the IO dispatcher and returns its result unchanged, including a null
 * list or null items.
 */
package app.portfolio3

import com.fenmetix.crypto.models_kt.TransactionKt
import com.fenmetix.crypto.portfolio_v2.model.TransferItemModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun TransferItemModel.loadTransactions(): List<TransactionKt?>? {
    return withContext(Dispatchers.IO) { fetchTransactions() }
}
