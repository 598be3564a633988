package app.portfolio3

import app.analytics.AppPreferences
import app.analytics.isTradingConnected
import app.analytics.isTradingEnabled
import app.holders.CurrencySettings
import com.fenmetix.crypto.util.FormatterUtils
import app.core.ActionPortfolioViewModel as TaggedHandler
import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import app.callbacks2.CallbackDispatcher
import app.portfolio.model.OpenOrdersModel
import androidx.lifecycle.MutableLiveData
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import java.util.ArrayList

class OpenOrdersViewModel(
    val repository: TaggedHandler,
    val dispatcher: DispatcherProvider,
    // R8's StackedChartMapper here: only its currency settings are read
    val currencySettings: CurrencySettings,
) : BaseViewModel() {
    val emptyLiveData = MutableLiveData<Boolean>()
    val portfolioNameLiveData = MutableLiveData<Pair<String?, String?>>()
    // rows: the orders, or the loading placeholders (OpenOrderShimmerModel)
    val openOrdersLiveData = MutableLiveData<List<app.analytics.ListItem>>()

    /**
     * Raw orders; call updateOpenOrdersList after changing them so the formatted list is
     * republished.
     */
    val openOrders = ArrayList<OpenOrdersModel>()
    var portfolioId: String? = null
    var portfolioSelectionType: PortfolioSelectionType = PortfolioSelectionType.MY_PORTFOLIOS
    var isLoading = false
    var isFirstLoad = true
    val refreshCallback = CallbackDispatcher(this, 20)
    val searchLiveData = MutableLiveData<Boolean>()
    /** The coin of the order row tapped (CallbackDispatcher kind 20); the page opens its details. */
    val coinIdLiveData = MutableLiveData<String>()

    /** The portfolio's open orders from the backend (v2/orders), formatted and published. */
    suspend fun loadOpenOrders() = OpenOrdersRefresh(this).refresh()

    fun updateOpenOrdersList() {
        val items = ArrayList<OpenOrdersModel>()
        items.addAll(openOrders.map { order ->
            val actionsEnabled = AppPreferences.isTradingEnabled() && AppPreferences.isTradingConnected()
            // Prices are shown in the user's selected currency
            val mapped = order.copy()
            val sign = currencySettings.getCurrencySign(null) ?: ""
            // Price is multiplied by the rate, e.g. 100 at rate 0.9 formats as 90 in the selected
            // currency.
            mapped.priceText = FormatterUtils.formatPriceWithSign(currencySettings.getRate(null) * order.price, sign)
            // A missing stop price reaches the formatter as null instead of being converted.
            mapped.stopPriceText = order.stopPrice?.let { FormatterUtils.formatPriceWithSign(currencySettings.getRate(null) * it, sign) }.orEmpty()
            mapped.isActionsEnabled = actionsEnabled
            mapped
        })
        // The empty flag is posted before the list itself.
        emptyLiveData.postValue(openOrders.isEmpty())
        openOrdersLiveData.postValue(items)
    }

}
