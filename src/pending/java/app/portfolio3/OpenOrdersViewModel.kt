package app.portfolio3

import app.analytics.AppPreferences
import app.callbacks2.CallbackDispatcher
import app.chart2.StackedChartMapper
import app.core.TaggedHandler
import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import app.portfolio.model.OpenOrdersModel
import app.conversion.CurrencyConverter
import app.common.CurrencyFormatter
import androidx.lifecycle.M
import androidx.lifecycle.MutableLiveData
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import java.util.ArrayList

class OpenOrdersViewModel(
    val repository: TaggedHandler,
    val dispatcher: DispatcherProvider,
    val orderMapper: StackedChartMapper,
) : BaseViewModel() {
    val emptyLiveData = MutableLiveData<Boolean>()
    val portfolioNameLiveData = MutableLiveData<Pair<String?, String?>>()
    val openOrdersLiveData = MutableLiveData<List<OpenOrdersModel>>()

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
    val searchLiveData = M<Boolean>(1)

    fun updateOpenOrdersList() {
        val items = ArrayList<OpenOrdersModel>()
        items.addAll(openOrders.map { order ->
            val actionsEnabled = AppPreferences.isTradingEnabled() && AppPreferences.isTradingConnected()
            // Prices are shown in the user's selected currency
            val mapped = order.copy()
            val currencySettings = orderMapper.currencySettings
            val currencyModel = currencySettings.getCurrencyModel(null)
            // Price is multiplied by the rate, e.g. 100 at rate 0.9 formats as 90 in the selected
            // currency.
            mapped.priceText = CurrencyFormatter.formatCurrency(
                currencySettings.getRate(null) * order.price,
                currencyModel,
            )
            // A missing stop price reaches the formatter as null instead of being converted.
            mapped.stopPriceText = CurrencyFormatter.formatCurrency(
                order.stopPrice?.let { CurrencyConverter.convertPrice(currencySettings, null, it) },
                currencyModel,
            )
            mapped.isActionsEnabled = actionsEnabled
            mapped
        })
        // The empty flag is posted before the list itself.
        emptyLiveData.l(openOrders.isEmpty())
        openOrdersLiveData.l(items)
    }

}
