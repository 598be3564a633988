/*
 * Stores identifiers in the owner's target, which must be a CoinNewsViewModel for the cast to
 * succeed.
 */
package app.coins.sync

import app.callbacks2.ResponseCallback
import coin.news.CoinNewsViewModel

internal fun updateSelectedIdentifiers(owner: ResponseCallback, items: ArrayList<String>) {
    val manager = owner.target as CoinNewsViewModel
    manager.newsList = items
    // Posts true only if the list holds the coin's identifier, e.g. ["btc","eth"] with "eth".
    manager.updateLiveData.value = items.contains(manager.coin.identifier)
}
