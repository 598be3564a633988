/*
 * Applies a search query to the coin list. A blank query resets the search state and reloads the
 * list. Any other query waits 300 ms, switches to search mode, requests results from the API and
 * filters the adapter locally.
 */
package app.home.coinlist

import app.coinstate.AppConfig2
import app.coinstate.ScreenType
import app.coinstate.SearchCallback
import net.api.ApiClient
import com.fenmetix.crypto.home.old_home.coin_list.fragment.HomeCoinsListFragment
import kotlinx.coroutines.delay

suspend fun runSearch(query: String, fragment: HomeCoinsListFragment){
    if (query.isBlank()) {
        fragment.adapter?.searchText = ""
        AppConfig2.searchText = ""
        AppConfig2.setScreenType(
            if (fragment.isVisible) ScreenType.COINS else ScreenType.FAVORITES
        )
        fragment.reloadData()
    } else {
        // If the calling coroutine is cancelled during this wait, none of the search steps below
        // run.
        delay(300)
        AppConfig2.setScreenType(ScreenType.SEARCH)
        AppConfig2.searchText = query
        ApiClient.instance.searchCoins(query, SearchCallback())
        fragment.adapter?.filterBySearch(query)
    }
}
