package app.coins.sync

import app.dorlelor.LinkItem
import app.dorlelor.PortfolioLinkCallback
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Written from its caller (PortfolioLinkCallback mode 1, the loaded links; missing from the first commit):
 * reads the account's links (`{links:[...]}`) off the main thread, names each link's portfolio from the
 * portfolios the view model loaded, and hands the list to the callback on the main thread.
 */
class PortfolioItemsParser(
    private val response: String,
    private val owner: PortfolioLinkCallback,
) : suspend (CoroutineScope) -> Unit {

    private class Links(val links: List<LinkItem>?)

    override suspend fun invoke(scope: CoroutineScope) {
        val links = Gson().fromJson(response, Links::class.java)?.links.orEmpty()
        for (link in links) {
            owner.viewModel.portfolioModels.firstOrNull { it.id == link.connectionId }?.let { link.portfolioName = it.name }
        }
        withContext(Dispatchers.Main) {
            owner.viewModel.links.clear()
            owner.viewModel.links.addAll(links)
            @Suppress("UNCHECKED_CAST")
            (owner.callback as ((Any?) -> Unit)?)?.invoke(links)
        }
    }
}
