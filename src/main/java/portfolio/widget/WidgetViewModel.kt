package portfolio.widget

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.AppPreferences
import app.analytics.savePortfolioIdsList
import app.callbacks.PortfolioWidgetRepository
import app.holders.StringProvider
import app.portfolio2.PortfolioCache
import app.portfolio7.PortfolioWidgetModel
import com.fenmetix.crypto.R
import com.fenmetix.crypto.appwidget.base.model.WidgetActionModel
import com.fenmetix.crypto.appwidget.base.model.WidgetActionType
import com.fenmetix.crypto.appwidget.value_picker.WidgetValueModel
import com.fenmetix.crypto.appwidget.value_picker.WidgetValuePickerModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import widget.WidgetTheme
import widgetbase.BaseWidgetViewModel

/** The name SelectedPortfolioLoader and PortfolioWidgetRefresh give this view model. */
typealias DorleLorViewModel = WidgetViewModel

/**
 * The portfolio widget's configure page's view model (Hilt_PortfolioWidgetConfigureFragment names it,
 * SelectedPortfolioLoader and PortfolioWidgetRefresh read and fill the members below): the account's portfolios,
 * the portfolio picked ("all" for every one), the profit type and background the widget shows, and the widget built
 * once Add asks for it ([selectedPortfolio]).
 */
class WidgetViewModel(
    val context: Context,
    val portfolioCache: PortfolioCache,
    val repository: PortfolioWidgetRepository,
    val stringProvider: StringProvider,
) : BaseWidgetViewModel() {

    val portfolios = ArrayList<PortfolioModel>()
    var selectedPortfolioId: String = "all"
    var profitType: String = "all"
    val widgetLabels = PortfolioWidgetLabels(stringProvider)
    val widgetBuilder = PortfolioWidgetBuilder()
    val dataReady: MutableLiveData<Boolean> get() = hasData
    var isCompact: Boolean
        get() = isSmall
        set(value) { isSmall = value }
    /** Whether the widget lists the portfolio's coins (the list widget); the single-portfolio widget doesn't. */
    var isVisible: Boolean = false
    val widgetSource: String = "portfolio"
    val selectedPortfolio = MutableLiveData<PortfolioWidgetModel>()
    /** The portfolios could not be loaded (the page says so; Add stays off). */
    val loadFailed = MutableLiveData(false)

    private val failureHandler = CoroutineExceptionHandler { _, _ ->
        isLoading.postValue(false)
        loadFailed.postValue(true)
    }

    /** A widget configured before comes back with what it showed. */
    override fun loadWidgetActions() {
        PortfolioWidgetStore.find(widgetId)?.let {
            selectedPortfolioId = it.portfolio
            profitType = it.profitType ?: "all"
            widgetTheme = WidgetTheme.fromName(it.backgroundResName)
        }
    }

    /** Loads the portfolios and the rows (PortfolioWidgetRefresh). */
    override fun onReady() {
        viewModelScope.launch(failureHandler) {
            PortfolioWidgetRefresh(this@WidgetViewModel).refresh()
            AppPreferences.savePortfolioIdsList(portfolios.map { it.id })
        }
    }

    override fun openValuePicker(widgetActionModel: WidgetActionModel) {
        valuePicker.value = when (widgetActionModel.type) {
            WidgetActionType.PORTFOLIO -> picker(
                widgetActionModel,
                listOf(WidgetValueModel(stringProvider.getString(R.string.holders_current_portfolio), "all")) +
                    portfolios.map { WidgetValueModel(it.name, it.id) },
                selectedPortfolioId,
            )
            WidgetActionType.PROFIT_TYPE -> picker(
                widgetActionModel,
                PortfolioWidgetLabels.PROFIT_TYPES.map { WidgetValueModel(widgetLabels.profitTypeName(it), it) },
                profitType,
            )
            else -> valuePickerBuilder().toValuePickerModel(widgetActionModel)
        }
    }

    private fun picker(row: WidgetActionModel, values: List<WidgetValueModel>, current: String) =
        WidgetValuePickerModel(row.title, values, row.type, values.firstOrNull { it.actionId == current } ?: values.first())

    /** A value picked for the row of [type]: kept, and the rows redrawn. */
    /** The picker's value (ActionHandler kind 11) sets the portfolio, the profit type or the background. */
    override fun handleAction(actionType: WidgetActionType, valueModel: com.fenmetix.crypto.appwidget.value_picker.WidgetValueModel) =
        onValuePicked(actionType, valueModel.actionId)

    fun onValuePicked(type: WidgetActionType, actionId: String?) {
        when (type) {
            WidgetActionType.PORTFOLIO -> selectedPortfolioId = actionId ?: "all"
            WidgetActionType.PROFIT_TYPE -> profitType = actionId ?: "all"
            else -> onThemePicked(WidgetTheme.valueOf(actionId!!))
        }
        val current = portfolios.firstOrNull { it.id == selectedPortfolioId }?.name
            ?: stringProvider.getString(R.string.holders_current_portfolio)
        actions.value = widgetLabels.buildActions(current, profitType, widgetTheme)
    }
}
