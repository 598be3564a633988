/*
 * Runs a coin search for the onboarding list, reapplies earlier picks to the new results,
 * publishes them, and reports failures through errorEvent.
 */
package onboarding2

import app.analytics.AnalyticsEvent
import app.onboarding.model.OnboardingCoinModel
import kotlinx.coroutines.delay

suspend fun fetchPortfoliosCoroutine(
    isInitial: Boolean,
    viewModel: PortfolioListViewModel,
    query: String
) {
    if (isInitial) {
        viewModel.loading.setValue(true)
    }

    // Initial loads run at once, while later calls wait 300 ms first; only the initial load
    // toggles the loading flag.
    val delayMillis = if (isInitial) 0L else 300L
    delay(delayMillis)

    try {
        val coins = viewModel.repository.searchCoins(query)
        val coinList = (coins as Collection<OnboardingCoinModel>).toMutableList()
        viewModel.portfolios = coinList

        if (viewModel.selectedIds.isNotEmpty()) {
            for (item in viewModel.portfolios) {
                // Results whose coinId is already in selectedIds are forced selected, so earlier
                // picks survive a new query.
                if (viewModel.selectedIds.contains(item.coinId)) {
                    viewModel.setSelected(item, true)
                }
            }
        }

        viewModel.mutableItems.setValue(viewModel.portfolios)
    } catch (e: Exception) {
        viewModel.errorEvent.setValue(AnalyticsEvent(e.message))
    }

    if (isInitial) {
        viewModel.loading.setValue(false)
    }
}
