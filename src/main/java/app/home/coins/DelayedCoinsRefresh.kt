/*
 * Waits 500 ms before requesting favorites, so cancelling the coroutine during that wait drops the
 * request.
 */
package app.home.coins

import kotlinx.coroutines.delay
import net.api.ApiClient

suspend fun delayedCoinsRefresh(callback: ((Boolean) -> Unit)?, useCache: Boolean) {
    delay(500L)
    ApiClient.instance.getFavorites(FavoritesRefreshCallback(useCache, callback))
}
