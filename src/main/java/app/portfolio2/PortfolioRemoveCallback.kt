/*
 * On a successful reply, removes key from the old selection's portfolio map, then has the cache
 * parse the body under the new selection with the continuation. An error reply fails the
 * continuation.
 */
package app.portfolio2

import net.api.ResponseCallback
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import kotlin.coroutines.Continuation

class PortfolioRemoveCallback(
    val portfolioCache: PortfolioCache,
    val oldSelection: PortfolioSelectionType,
    val key: String,
    val newSelection: PortfolioSelectionType,
    val continuation: Continuation<Any?>
) : ResponseCallback() {

    override fun onError(error: String?) {
        if (error != null) {
            continuation.resumeWith(Result.failure(Exception(error)))
        } else {
            continuation.resumeWith(Result.failure(Exception()))
        }
    }

    override fun onResponse(json: String) {
        // The removal comes first, so the entry is gone even if parsing then fails.
        this.portfolioCache.getPortfolioMap(this.oldSelection).remove(this.key)
        this.portfolioCache.parseItems(this.continuation, this.newSelection, json)
    }
}
