/*
 * Checks that the exit price shares in the view model add up to 100 percent, then saves them,
 * updates the selected item and reports an analytics event. save keeps only entries with positive
 * percent and price, and on a wrong total posts a formatted message to mutableError and stops.
 * Otherwise it sets loading, sends the request on the IO dispatcher, rewrites the selected item's
 * exit prices, dispatches the event, then clears loading and republishes the selected item.
 */
package usergoal2

import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.lorrevik.dto.ConfirmExitPriceCoinRequestDTO
import app.lorrevik.dto.ConfirmExitPriceItemEventDTO
import app.lorrevik.dto.ConfirmExitPriceItemRequestDTO
import app.lorrevik.dto.ConfirmExitPricesRequestDTO
import app.holders.NumberFormats
import com.fenmetix.crypto.R
import com.fenmetix.crypto.usergoal.model.ExitPriceModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LorreVikSaver(val viewModel: LorreVikViewModel2) {
    suspend fun save() {
        val models = viewModel.priceModels
        val savedList = models
            .filter { it.percent > 0 && it.price > 0 }
        // Only kept entries count, so a row with 30 percent but price 0 adds nothing to the total.
        val total = savedList.sumOf { it.percent }
        // Example: kept percents 40 and 50 give 90, so the less message shows 10. With no models
        // both checks are false and an empty list is saved.
        val totalIsLess = models.isNotEmpty() && total < 100
        val totalIsMore = models.isNotEmpty() && total > 100
        if (totalIsLess) {
            val stringToShow = viewModel.stringResource.getString(
                R.string.exit_strategy_error_less, NumberFormats.formatCurrencyDefault(100 - total)
            )
            viewModel.mutableError.value = stringToShow
            return
        }
        if (totalIsMore) {
            val stringToShow = viewModel.stringResource.getString(
                R.string.exit_strategy_error_more, NumberFormats.formatCurrencyDefault(total - 100)
            )
            viewModel.mutableError.value = stringToShow
            return
        }
        val currency = viewModel.currencySettings.getCurrencySymbol()
        viewModel.loading.value = Pair(true, true)
        withContext(Dispatchers.IO) {
            viewModel.repository.saveConfirmExitPrices(
                ConfirmExitPricesRequestDTO(
                    currency = currency,
                    coin = ConfirmExitPriceCoinRequestDTO(
                        coinId = viewModel.selectedItem?.coin?.id ?: "",
                        items = savedList.map {
                            ConfirmExitPriceItemRequestDTO(
                                price = it.price,
                                percent = it.percent
                            )
                        }
                    )
                )
            )
        }
        // The list is cleared and refilled in place with the kept entries before the mapper
        // rebuilds the item model, so that model reflects the saved prices.
        viewModel.selectedItem?.let {
            (it.exitPrices as MutableList<ExitPriceModel>).clear()
            it.exitPrices.addAll(savedList)
            it.coinExitPricesItemModel = viewModel.exitPriceMapper.mapToItemModel(it.exitPrices)
        }
        // Analytics covers every model, filtered ones included, with price divided by the rate
        // from currencySettings; price 200 at rate 2 reports 100.
        val analyticsList = models
            .map {
                ConfirmExitPriceItemEventDTO(
                    price = NumberFormats.formatCurrencyDefault(it.price / viewModel.currencySettings.getRate(null)),
                    percent = NumberFormats.formatCurrencyDefault(it.percent)
                )
            }
        trackAnalytics(
            viewModel.searchQuery,
            viewModel.selectedItem?.coin?.id,
            viewModel.gson.toJson(analyticsList).replace("\"", "")
        )
        viewModel.loading.value = Pair(false, false)
        viewModel.mutableLoading.value = viewModel.selectedItem
    }


    /**
     * Sends the exit_price_set event with the coin id, the search query as source and the
     * quote-stripped price list.
     */
    private fun trackAnalytics(
        source: String, selectedCoin: String?, prices: String
    ) {
        AnalyticsTracker.dispatchEvent(
            "exit_price_set",
            false,
            true,
            false,
            AnalyticsParam("coin", selectedCoin),
            AnalyticsParam("source", source),
            AnalyticsParam("prices_usd", prices)
        )
    }

}
