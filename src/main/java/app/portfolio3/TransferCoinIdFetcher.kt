/*
 * Requests details for the item's coin and suspends until RequestCallback resumes with a Coin or
 * null.
 */
package app.portfolio3

import app.portfolio2.RequestCallback
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.portfolio_v2.model.TransferItemModel
import kotlin.coroutines.suspendCoroutine
import net.api.ApiClient

internal suspend fun TransferItemModel.fetchTransferCoinId() =
    suspendCoroutine<Coin?> { continuation ->
        ApiClient.instance.getCoinDetails(coin!!.id, RequestCallback(continuation, 0))
    }
