/*
 * Reacts to one of two observed home values, chosen by type. Type 0 receives the new currency
 * text, and every other type receives the coins loading flag.
 */
package app.portfolio.flow

import android.view.View
import androidx.lifecycle.viewModelScope
import com.fenmetix.crypto.home.new_home.NewHomeFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import home.model.CurrencyChangedPayload

class NewHomeObserver2(
    private val fragment: NewHomeFragment,
    private val viewModel: NewsViewModel,
    private val type: Int
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (type) {
            0 -> {
                val text = value as String?
                fragment.binding.textCurrency.text = text
                // When market data is stored, the market cap cards are rebuilt in the new currency
                // on the main dispatcher. Every section adapter then gets a currency-changed
                // payload, even when no market data is stored.
                val marketData = viewModel.selectedCurrencyModel
                if (marketData != null) {
                    viewModel.viewModelScope.launch(Dispatchers.Main + viewModel.exceptionHandler) {
                        viewModel.marketCapLiveData.l(viewModel.buildMarketCapItems(marketData))
                    }
                }
                for (adapter in fragment.sectionAdapters.values) {
                    adapter.update(CurrencyChangedPayload())
                }
            }

            else -> {
                val isLoading = value as Boolean
                fragment.binding.shimmerCoins.visibility = if (isLoading) View.VISIBLE else View.GONE
                // When loading ends, the pull-to-refresh spinner stops. The show-all action is
                // visible unless showAllLiveData.d() returns true, so a null value also shows it.
                if (!isLoading) {
                    fragment.binding.swipeRefreshLayout.isRefreshing = false
                    fragment.binding.actionShowAll.visibility =
                        if (viewModel.showAllLiveData.d() != true) View.VISIBLE else View.GONE
                }
            }
        }
    }
}
