/*
 * Marks an explorer portfolio's item as loading and shows progress, runs PortfolioCoroutineWork on
 * the IO dispatcher, then may post a toast for the result. Afterwards the explorer-added flag is
 * set and the item state is set back to null.
 */
package app.portfolio3

import app.analytics.formatForDisplay
import app.portfolio.model.PortfolioLoadingItem
import app.portfolio.util.PortfolioUtils
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ExplorerToastCoroutine(
    private val state: ExplorerViewModel,
    private val model: PortfolioModel
) {
    suspend fun run() {
        val v = state
        val c = model
        v.setPortfolioItemState(PortfolioUtils.getPortfolioKey(c), PortfolioLoadingItem)
        v.showProgress()

        withContext(Dispatchers.IO) {
            PortfolioCoroutineWork(v, c).run()
        }.also { work ->
            val mapper = v.portfolioSelectionTypeToChangeToastTextMapper
            val type = PortfolioSelectionType.EXPLORER

            mapper.map(
                work.formattedWalletAddress?.let { formatForDisplay(it, null) },
                type
            )?.let {
                val entry = Pair(it, work.id)
                v.changePortfolioToastEvent.value = entry
            }
        }

        v.explorerPortfolioAdded = true
        v.setPortfolioItemState(PortfolioUtils.getPortfolioKey(c), null)
    }
}
