/*
 * Runs one fragment action chosen by id: building the adapter, reloading with or without the
 * progress indicator, or reformatting the cached traders in place and publishing them again.
 */
package sytevo

import format.Formatter
import formatting.CurrencyFormatter
import app.portfolio.model.ListShimmerModel
import com.fenmetix.crypto.coin_details.sytevo.CoinTopTradersFragment

internal class TopTradersActionHandler(
    private val fragment: CoinTopTradersFragment,
    private val id: Int
) : Function0<Any> {

    override fun invoke(): Any = when (id) {
        // Observer id 3 falls to that observer's else branch, which opens the wallet explorer for
        // a handle.
        0 ->
            TopTradersAdapter(TopTradersStateObserver(fragment, 3))

        1 ->
            fragment.viewModel.loadTraders(true)

        2 ->
            fragment.viewModel.loadTraders(false)

        else -> {
            // Formats the loaded traders again and publishes them
            val vm = fragment.viewModel
            // Nothing is published again until a first load has published a list, nor when the
            // cache is empty.
            if (vm.liveTraders.value != null) {
                val items = mutableListOf<Any>()
                val loaded = vm.loadedTraders
                if (loaded.isNotEmpty()) {
                    items.add(ListShimmerModel(2))
                    items.addAll(loaded.map { trader ->
                        trader.apply {
                            val fmtr = vm.formatter
                            formattedProfitLoss = Formatter.formatPercent(profit, true)
                            val settings = fmtr.userSettings
                            // The amount is multiplied by the user's rate, so 5 at a rate of 2 is
                            // formatted as 10 in the user's currency.
                            formattedAmount = CurrencyFormatter.formatPrice(
                                settings.getRate(null) * amount,
                                settings.getCurrencyModel(null)
                            )
                        }
                    })
                    vm.liveTraders.value = items
                }
            }
            Unit
        }
    }
}
