package app.portfolio3

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the list on the IO dispatcher via `loadPortfoliosOnIo`, stores it on the owner and
 * publishes the items again.
 */
class LoadPortfoliosCoroutine(
    private val owner: PortfolioViewModel2,
) {

    suspend fun execute() {
        // Only the load itself runs on IO; publishing goes back to the caller's context.
        owner.hiddenAssets = withContext(Dispatchers.IO) {
            loadPortfoliosOnIo(owner)
        }
        owner.publishItems(updateSnapshot = false)
    }
}
