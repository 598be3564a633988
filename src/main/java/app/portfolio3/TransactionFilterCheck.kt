/*
 * Returns a coin summary only when the filter names a coin and has no date bounds and no
 * transaction types; otherwise it returns null. A launched coroutine is bridged into this suspend
 * call through suspendCoroutine.
 */
package app.portfolio3

import androidx.lifecycle.viewModelScope
import app.holdings.PortfolioHistoryTotalInfoModel
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal suspend fun PortfolioHistoryViewModel.checkTransactionFilter(): PortfolioHistoryTotalInfoModel? =
    suspendCoroutine { continuation ->
        if (filter.coin != null
            && filter.fromDate == 0L
            && filter.toDate == 0L
            && filter.selectedTransactionTypes.isEmpty()
        ) {
            // Any exception resumes with null, so the caller is not left suspended.
            viewModelScope.launch(Dispatchers.Main + CoroutineExceptionHandler { _, _ -> continuation.resume(null) }) {
                continuation.resume(loadCoinSummary())
            }
        } else {
            continuation.resume(null)
        }
    }
