/*
 * Turns a callback request into a suspend call: the wallets type fetches trending wallets, any
 * other type the v2 trending endpoint, both resumed via SearchResponseHandler.
 */
package app.search3

import kotlin.coroutines.suspendCoroutine
import net.api.ApiClient
import app.home.search.SearchResponseHandler

suspend fun SearchViewModel.trendingSearch() = suspendCoroutine { cont ->
    if (searchType == "wallets") ApiClient.instance.getTrendingWallets(0, SearchResponseHandler(cont, searchRepository, 0))
    else {
        val cb = SearchResponseHandler(cont, searchRepository, 1)
        ApiClient.instance.get("${ApiClient.baseUrl}v2/trending/search", cb)
    }
}
