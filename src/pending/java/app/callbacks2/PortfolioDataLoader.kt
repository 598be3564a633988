/*
 * Collects this coin's assets from the user's portfolios and derives the overview's holdings
 * fields from them before rebuilding the UI state. isReady is true only when at least one asset
 * matches.
 */
package app.callbacks2

import app.analytics.AppPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CoinOverviewViewModel.loadPortfolioData() {
    // The fetch runs on IO; null portfolios are dropped, and each remaining one contributes only
    // assets with this coin's identifier, so 2 portfolios holding the coin give 2 entries.
    val selected = withContext(Dispatchers.IO) {
        loadSelectedPortfolio()
    }.asSequence()
        .filter { it != null }
        .flatMap { portfolio -> portfolio.assets.filter { asset -> asset.coinId == coin.identifier } }
        .toList()

    isReady = selected.isNotEmpty()

    if (isReady) {
        when {
            !AppPreferences.isPortfolioSelected() -> {
                if (AppPreferences.isFirstLaunch()) {
                    supplyState.value = Unit
                }
            }
            else -> {
                AppPreferences.clearPortfolioSelection()
            }
        }
    }

    val asset = when {
        isReady -> preferences.toPortfolioModel(selected)
        else -> null
    }

    // A missing asset, the all key or the currency entry yields 0.0; since the check is strictly
    // greater, exactly 50.0 does not fire linksState.
    val profit = asset
        ?.profitPercent
        ?.get("all")
        ?.get(currencySettings.currencySymbol) ?: 0.0

    if (profit > 50) {
        linksState.value = Unit
    }

    quantity = selected.size
    amount = asset?.count ?: 0.0
    holdingsByCurrency = asset?.price ?: emptyMap()

    when {
        // A reload needs readiness, a finished first load and no pending refresh; an empty
        // selection clears navigationState instead.
        isReady -> if (hasLoaded && !pendingRefresh) {
            reloadWithCurrencySymbol()
        }
        else -> navigationState.value = emptyList()
    }

    buildUiState()
}
