/*
 * Suspends until the network callback resumes the continuation it is handed, after requesting top
 * traders for the view model's coinId, then casts the raw result to a trader list.
 */
package sytevo

import app.holdings.CoinTopTraderModel
import fenmetix.callbacks.CoinTopTradersCallback
import kotlin.coroutines.suspendCoroutine
import net.api.ApiClient

@Suppress("UNCHECKED_CAST")
internal suspend fun TopTradersViewModel.fetchTopTraders(): List<CoinTopTraderModel> =
    suspendCoroutine<Any?> { completion ->
        ApiClient.instance.get(
            ApiClient.BASE_URL + "v6/coins/sytevo?coinId=" + coinId,
            CoinTopTradersCallback(completion, repository, 2)
        )
    } as List<CoinTopTraderModel>
