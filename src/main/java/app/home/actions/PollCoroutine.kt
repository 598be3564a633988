/*
 * Rotates the home screen's market item: global market data is loaded once on the IO dispatcher,
 * then, while the scope is active, the item for index 0, 1 or 2 is built on Default, published,
 * and replaced five seconds later.
 */
package app.home.actions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import market.MarketItem

class PollCoroutine(private val viewModel: PortfolioViewModel) {
    suspend fun run(scope: CoroutineScope) {
        val cachedData = withContext(Dispatchers.IO) { loadGlobalMarketItems(viewModel) }
        var index = 0

        while (scope.isActive) {
            val data = withContext(Dispatchers.Default) {
                EmitItemAtIndex(viewModel, cachedData, Ref.IntRef().also { it.element = index }, null).invokeSuspend(Result.success(Unit)) as MarketItem
            }

            // Setting value needs the main thread; withContext has returned here, and the view
            // model launches this loop on Main.
            viewModel.liveData.value = data

            // Cycles through the indices 0, 1 and 2
            index = (index + 1) % 3
            delay(5_000L)
        }
    }
}
