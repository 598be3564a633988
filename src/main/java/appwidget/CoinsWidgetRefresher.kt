/*
 * Fetches the first 100 coins from the API by suspending the caller until CoinsRequestCallback
 * resumes the continuation.
 */
package appwidget

import com.fenmetix.crypto.appwidget.list.CoinsListWidgetWorker
import com.fenmetix.crypto.models.Coin
import kotlin.coroutines.Continuation
import kotlin.coroutines.suspendCoroutine
import net.api.ApiClient

class CoinsWidgetRefresher(private val worker: CoinsListWidgetWorker) {
    suspend fun getCoinsResult() = suspendCoroutine { continuation: Continuation<List<Coin>> ->

        ApiClient.instance.get(
            ApiClient.baseUrl + "v2/coins?skip=0&limit=100",
            CoinsRequestCallback(continuation, 1)
        )
    }
}
