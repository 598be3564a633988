/*
 * Backs the total-market widget settings screen. It restores the saved theme and default-setting
 * flag, offers a single background action, and saves the chosen state. widgetId, widgetTheme,
 * isDefaultSetting and the value holders come from BaseWidgetViewModel. refreshMarketData has to
 * finish before saveWidgetState for the saved record to carry fetched figures; otherwise every
 * numeric field is saved as zero.
 */
package appwidget.totalmarket

import app.analytics.AnalyticsTracker
import app.holders.DispatcherProvider
import app.home.actions.PortfolioApi
import app.values.CoinPropertyUtils
import com.fenmetix.crypto.R
import com.fenmetix.crypto.appwidget.base.model.WidgetActionModel
import com.fenmetix.crypto.appwidget.base.model.WidgetActionType
import com.fenmetix.crypto.appwidget.value_picker.WidgetValueModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import lists.ActionListFactory
import market.MarketData
import res.WidgetResourceProvider
import widget.WidgetTheme
import widgetbase.BaseWidgetViewModel
import widgetdata.WidgetData

class TotalMarketWidgetViewModel(
    private val resources: WidgetResourceProvider,
    private val dispatcher: DispatcherProvider,
    private val marketRepository: PortfolioApi,
) : BaseWidgetViewModel() {

    private val widgetKey: String = "totalmarket"

    /**
     * Stays null until refreshMarketData finishes, and saveWidgetState reads it.
     */
    private var marketData: MarketData? = null

    override fun loadWidgetActions() {
        // When nothing is saved for widgetId, the theme and default flag keep the base class
        // values.
        CoinPropertyUtils.loadWidgetData(widgetId)?.let { widgetData ->
            widgetTheme = WidgetTheme.fromName(widgetData.themeName)
            isDefaultSetting = widgetData.isDefaultSetting
        }
        viewModel.value = ActionListFactory.of(
            WidgetActionModel(
                resources.stringProvider.getString(R.string.widget_widget_background_text),
                WidgetValueModel(
                    resources.portfolioLabels.getBackgroundName(widgetTheme),
                ),
                WidgetActionType.BACKGROUND,
            ),
        )
    }

    override fun openValuePicker(widgetActionModel: WidgetActionModel) {
        valuePicker.value = valuePickerBuilder().toValuePickerModel(widgetActionModel)
    }

    override fun saveWidgetState() {
        AnalyticsTracker.trackWidgetAdded(widgetKey, widgetTheme)
        // toLong truncates cap and volume toward zero, so 1234.9 is stored as 1234.
        val data = WidgetData(
            widgetId,
            widgetTheme.bgName,
            System.currentTimeMillis(),
            marketData?.marketCap?.toLong() ?: 0L,
            marketData?.marketCapChange ?: 0.0,
            marketData?.volume?.toLong() ?: 0L,
            marketData?.volumeChange ?: 0.0,
            marketData?.dominance ?: 0.0,
            marketData?.dominanceChange ?: 0.0,
            isDefaultSetting,
        )
        CoinPropertyUtils.saveWidgetData(data)
        WidgetDataSaver.save(data)
    }

    suspend fun refreshMarketData() {
        isLoading.value = true
        // If the fetch throws, the lines below never run, so isLoading stays true and marketData
        // keeps its earlier value.
        val result = withContext(Dispatchers.IO) {
            marketRepository.fetchGlobalMarkets()
        }
        hasData.value = true
        isLoading.value = false
        marketData = result
    }

}
