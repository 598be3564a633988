/*
 * Loads the next page of 20 connection portfolios for a search, maps each into a
 * UiConnectionPortfolioModel, appends them to itemList and republishes that list through liveData.
 */
package onboarding2

import app.coins.dto.UiConnectionPortfolioModel
import app.mapping.ConnectionPortfolioMapper
import app.onboarding.model.ChartEntryItem
import app.portfolio.model.LoadingItem
import app.util.HashUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun loadMorePortfoliosCoroutine(
    isRefresh: Boolean,
    viewModel: IncludedLayoutBinding,
    query: String
) {
    if (isRefresh) {
        viewModel.loading.setValue(true)
    }

    val delayMillis = if (isRefresh) 0L else 300L
    delay(delayMillis)

    val batch = withContext(Dispatchers.IO) {
        // mask 3: the first two arguments take their defaults
        HashUtils.fetchConnectionPortfolios(viewModel.api, null, null, viewModel.offset, 20, query, true, 3)
    }

    val pageItems = ArrayList<UiConnectionPortfolioModel>(if (batch is Collection<*>) batch.size else 10)
    for (item in batch) {
        val m = ConnectionPortfolioMapper.toConnectionPortfolio(item)
        pageItems.add(UiConnectionPortfolioModel(m))
    }

    // The offset advances by 20 after every fetch, whatever size the page came back.
    viewModel.offset += 20

    val interim = viewModel.itemList
    // A refresh rebuilds the list from a LoadingItem(3) head. Otherwise the final element is
    // removed when the value from Nm.q_2.O0 is a ChartEntryItem.
    if (isRefresh) {
        interim.clear()
        interim.add(LoadingItem(3))
    } else {
        val last = Nm.q_2.O0(interim)
        if (last is ChartEntryItem) {
            interim.removeAt(interim.size - 1)
        }
    }

    interim.addAll(pageItems)

    // Only a full page of 20 appends a hidden ChartEntryItem; a page of 19 or fewer adds none.
    if (pageItems.size == 20) {
        val entry = ChartEntryItem()
        entry.isVisible = false
        interim.add(entry)
    }

    viewModel.liveData.setValue(interim)

    if (isRefresh) {
        viewModel.loading.setValue(false)
    }
}
