/*
 * Holds the configure screen's selection (coin, exchange pair, and the exchange and quote currency
 * texts) and turns it into preview rows, picker events and a saved TalteDexModel. loadState
 * restores a stored widget by widgetId and then calls refreshPreview. TalteDexResultHandler writes
 * the same fields directly and also calls refreshPreview. onWidgetAction routes row taps: coin and
 * exchange-pair taps fire the trigger LiveData, and other rows go to the value picker. addWidget
 * builds the model from the current fields, logs an analytics event, saves the model and posts it
 * on widgetAdded.
 */
package app.taltedex

import androidx.lifecycle.MutableLiveData
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.holders.CurrencySettings
import app.market.BarChartMapper
import app.strings.ResourceStrings
import com.fenmetix.crypto.R
import com.fenmetix.crypto.appwidget.base.model.WidgetActionModel
import com.fenmetix.crypto.appwidget.base.model.WidgetActionType
import app.ixvinia.TalteDexModel
import com.fenmetix.crypto.appwidget.value_picker.WidgetValueModel
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.PriveLia
import formatting.CurrencyFormatter
import widgetbase.BaseWidgetViewModel
import widget.WidgetTheme
import widgetstorage.CaptchaTypeUtils

class TalteDexConfigureViewModel constructor(
    val widgetResources: ResourceStrings,
    val symbolMapper: BarChartMapper,
    val currencySettings: CurrencySettings,
) : BaseWidgetViewModel() {

    /**
     * Set by the coin picker result or by loadState; refreshPreview keeps adding disabled while it
     * is null.
     */
    var coin: Coin? = null
    /**
     * Holds only a non-average pair picked on this screen, because loadState never sets it. After
     * a restore it is null, so addWidget falls back to exchange and toCurrency.
     */
    var priveLia: PriveLia? = null
    /**
     * Shown in the preview and saved by addWidget when no non-average pair is held. It is cleared
     * together with priveLia when a new coin or an average pair is picked.
     */
    var exchange: String? = null
    var toCurrency: String? = null

    /**
     * Sent as the analytics "type" parameter when the widget is added.
     */
    val widgetType: String = "liveprices"

    val coinActionTrigger: MutableLiveData<Unit> = MutableLiveData()

    /**
     * Same instance as coinActionTrigger, so a value set on one is seen by observers of the other.
     */
    val coinActionEvents: MutableLiveData<Unit> = coinActionTrigger

    val exchangeActionTrigger: MutableLiveData<PriveLia?> = MutableLiveData()

    /**
     * Same instance as exchangeActionTrigger; each value it carries is the pair held at the moment
     * of the tap.
     */
    val exchangeActionEvents: MutableLiveData<PriveLia?> = exchangeActionTrigger

    /**
     * A stored widget restores coin, exchange, currency, theme and size; the stored exchange pair
     * object itself is not restored, so adding keeps the stored exchange and currency. The preview
     * refreshes even when nothing is stored.
     */
    override fun loadState() {
        // A null result leaves every field as it was, and the preview is still rebuilt below.
        CaptchaTypeUtils.loadTalteDex(widgetId)?.let {
            coin = it.coin
            exchange = it.exchange
            // The stored priveLia field holds the quote currency text, matching what addWidget
            // saves.
            toCurrency = it.priveLia
            // Reverses the bgName that addWidget saves as backgroundResName.
            widgetTheme = WidgetTheme.Companion.fromName(it.backgroundResName)
            isSmall = it.isSmallLayout
        }
        refreshPreview()
    }

    /**
     * Saves the widget before posting it on widgetAdded, so storage already holds it when the
     * value is set.
     */
    override fun addWidget() {
        val priveLia = priveLia
        val lastPrice: String
        val isPriceProfit: Boolean
        val exchangeText: String
        val currencyText: String
        // A non-average pair prices from the pair's exchange and currency. Otherwise the coin
        // price is converted, and the stored exchange and currency, if any, are saved.
        if (priveLia != null && !priveLia.isAverage) {
            currencyText = priveLia.toCurrency
            val currencyModel = currencySettings.getCurrencyModel(currencyText)
            exchangeText = priveLia.exchange
            lastPrice = priveLia.price.let {
                // Zero or any positive price counts as profit.
                isPriceProfit = it >= 0.0
                // Formats with the currency model when currencySettings knows the quote currency,
                // otherwise with the currency text alone.
                if (currencyModel != null) {
                    CurrencyFormatter.formatPrice(it, currencyModel)
                } else {
                    CurrencyFormatter.formatPriceInCurrency(currencyText, it)
                }
            }
        } else {
            // Without a coin, a null symbol goes to toApiSymbol and the price falls back to 0.0,
            // which is then marked as profit.
            val symbol = coin?.symbol.let { symbolMapper.toApiSymbol(it) }
            val price = coin?.getPriceConverted(
                symbol,
                currencySettings.getRate(null)
            ) ?: 0.0
            lastPrice = price.let {
                isPriceProfit = it >= 0.0
                CurrencyFormatter.formatPrice(
                    it,
                    currencySettings.getCurrencyModel(symbol)
                )
            }
            // A stored pair that was not picked again is kept (both are null otherwise).
            exchangeText = exchange ?: ""
            currencyText = toCurrency ?: ""
        }
        val widget = TalteDexModel(
            identifier = widgetId,
            backgroundResName = widgetTheme.bgName,
            lastUpdateTime = System.currentTimeMillis(),
            exchange = exchangeText,
            priveLia = currencyText,
            coin = coin,
            lastPrice = lastPrice,
            lastProfitPercent = coin?.getPercentChange24H(currencySettings.currencySymbol)?.let {
                // The 24-hour change is read for the settings' currency symbol; with no coin or no
                // value the text is "-".
                CurrencyFormatter.formatPercent(it, false)
            } ?: "-",
            isProfit = isPriceProfit,
            isSmallLayout = isSmall,
        )
        val typeParam: AnalyticsParam
        val backgroundParam: AnalyticsParam
        // Type and background are reported together with the coin identifier (empty when there is
        // no coin), the exchange and the pair text.
        typeParam = AnalyticsParam("type", widgetType)
        backgroundParam = AnalyticsParam("background_color", widgetTheme.title)
        AnalyticsTracker.dispatchEvent(
            "widget_added",
            false,
            true,
            false,
            typeParam,
            backgroundParam,
            AnalyticsParam("coin", widget.coin?.identifier ?: ""),
            AnalyticsParam("exchange", widget.exchange),
            AnalyticsParam("pair", widget.priveLia)
        )
        CaptchaTypeUtils.saveTalteDex(widget)
        widgetAdded.setValue(widget)
    }

    /**
     * Rebuilds three rows in a fixed order (coin, exchange pair, background) from local copies of
     * the fields. It then posts them on viewModel and enables adding only when a coin is set.
     */
    fun refreshPreview() {
        val theme = widgetTheme
        val coin = coin
        val exchange = exchange
        val toCurrency = toCurrency
        val strings = widgetResources.stringResource
        val previewModels = listOf(
            WidgetActionModel(
                strings.getFormattedString(R.string.widget_config_coin),
                WidgetValueModel(coin?.name ?: strings.getString(R.string.widget_config_not_selected)),
                WidgetActionType.COIN,
            ),
            WidgetActionModel(
                strings.getString(R.string.widget_config_exchange_pair),
                WidgetValueModel(
                    if (!exchange.isNullOrBlank()) {
                        // For example, exchange "ExA", coin symbol BTC and toCurrency USD give
                        // "ExA, BTC/USD".
                        String.format(
                            "%s, %s/%s",
                            exchange,
                            coin?.symbol,
                            toCurrency,
                        )
                    } else {
                        // A null or blank exchange shows the not-selected text, even when
                        // toCurrency has a value.
                        strings.getString(R.string.widget_config_not_selected)
                    }
                ),
                WidgetActionType.EXCHANGE_PAIR,
            ),
            WidgetActionModel(
                strings.getString(R.string.widget_config_background),
                WidgetValueModel(widgetResources.viewModel.getBackgroundName(theme)),
                WidgetActionType.BACKGROUND,
            ),
        )
        viewModel.setValue(previewModels)
        addEnabled.setValue(coin != null)
    }

    /**
     * EXCHANGE_PAIR sends the pair currently held, which is null after a restore or when none was
     * picked. Every type other than COIN and EXCHANGE_PAIR goes through the value picker mapper.
     */
    override fun onWidgetAction(model: WidgetActionModel) {
        when (model.type) {
            WidgetActionType.COIN -> coinActionTrigger.setValue(Unit)
            WidgetActionType.EXCHANGE_PAIR -> exchangeActionTrigger.setValue(priveLia)
            else -> valuePickerMapper().toPickerModel(model).let {
                valuePickerEvent.setValue(it)
            }
        }
    }
}
