/*
 * Runs fetchTransferCoinId on the IO dispatcher and returns its Coin, or null, to the caller's
 * context.
 */
package app.portfolio3

import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.portfolio_v2.model.TransferItemModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun TransferItemModel.loadTransferItem(): Coin? {
    return withContext(Dispatchers.IO) { fetchTransferCoinId() }
}
