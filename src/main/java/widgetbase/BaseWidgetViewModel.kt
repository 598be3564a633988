package widgetbase

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import com.fenmetix.crypto.appwidget.base.model.WidgetActionModel
import com.fenmetix.crypto.appwidget.value_picker.WidgetValueModel
import com.fenmetix.crypto.appwidget.value_picker.WidgetValuePickerModel
import widget.WidgetTheme

/**
 * The state a widget's configure screen shares (TalteDexConfigureViewModel and its configure screen).
 * [viewModel] holds the rows the screen lists (what is picked for each setting), [addEnabled] whether the
 * widget can be added, [widgetAdded] the stored widget once it is, [valuePickerEvent] a setting whose
 * values the user is to pick from (the background).
 */
abstract class BaseWidgetViewModel : ViewModel() {
    /** The home-screen widget being configured (AppWidgetManager's id). */
    var widgetId: Int = 0
    var widgetTheme: WidgetTheme = WidgetTheme.Dark
    var isSmall: Boolean = false

    val viewModel = MutableLiveData<List<WidgetActionModel>>()
    val addEnabled = MutableLiveData(false)
    val widgetAdded = MutableLiveData<Any>()
    val valuePickerEvent = MutableLiveData<WidgetValuePickerModel>()

    /**
     * The names the total-market widget screen uses (TotalMarketWidgetViewModel,
     * BaseAddWidgetFragment) for the same state: whether the defaults are shown, loading and loaded
     * flags, the value picker to open.
     */
    var isDefaultSetting: Boolean = true
    val isLoading = MutableLiveData(false)
    val hasData = MutableLiveData(false)
    val valuePicker: MutableLiveData<WidgetValuePickerModel> get() = valuePickerEvent
    var appWidgetId: Int
        get() = widgetId
        set(value) { widgetId = value }
    /** What BaseAddWidgetFragment observes: the rows, loading, loaded, the picker to open. */
    val screenState: MutableLiveData<List<WidgetActionModel>> get() = viewModel
    val loadState: MutableLiveData<Boolean> get() = isLoading
    val widgetsState: MutableLiveData<Boolean> get() = hasData
    val selectionState: MutableLiveData<WidgetValuePickerModel> get() = valuePickerEvent

    /**
     * The names the coin-list widget screen (appwidget.WidgetViewModel, WidgetCoinsLoader) uses for the same
     * state: [loading] / [state] the loading and loaded flags, [actions] the rows, [theme] / [isSmallLayout] what
     * the widget is drawn with, [valuePickerModel] the picker to open and [widgetCreated] the stored widget's
     * record once Add kept it.
     */
    val loading: MutableLiveData<Boolean> get() = isLoading
    val state: MutableLiveData<Boolean> get() = hasData
    val actions: MutableLiveData<List<WidgetActionModel>> get() = viewModel
    var theme: WidgetTheme
        get() = widgetTheme
        set(value) { widgetTheme = value }
    var isSmallLayout: Boolean
        get() = isSmall
        set(value) { isSmall = value }
    val valuePickerModel: MutableLiveData<WidgetValuePickerModel> get() = valuePickerEvent
    val widgetCreated: MutableLiveData<Any> get() = widgetAdded

    /** A failed load ends the loading state; the rows stay as they were and Add stays off. */
    val exceptionHandler = CoroutineExceptionHandler { _, _ -> isLoading.postValue(false) }

    /** The coin-list screen's start: loads what the widget is to show (after [loadWidgetActions]). */
    open fun onReady() {}

    /** The coin-list screen's row tap (after [openValuePicker]). */
    open fun onActionSelected(widgetActionModel: WidgetActionModel) {}

    /** The coin-list screen's Add: keeps the record and reports it through [widgetCreated]. */
    open fun onDismiss() {}

    /** [valuePickerMapper] under the coin-list screen's name. */
    fun widgetValuePickerModelMapper(): ValuePickerMapper = valuePickerMapper()

    /** Restores what a stored widget shows, then the rows (a screen built on [loadWidgetActions] fills them there). */
    open fun loadState() {
        loadWidgetActions()
        onReady()
    }

    /** BaseAddWidgetFragment's name for [loadState]. */
    fun loadWidget() = loadState()

    /** Stores the widget as configured and reports it through [widgetAdded]. */
    open fun addWidget() {
        saveWidgetState()
        widgetAdded.value = widgetId
        onDismiss()
    }

    /** A row was tapped. */
    open fun onWidgetAction(model: WidgetActionModel) {
        openValuePicker(model)
        onActionSelected(model)
    }

    /** Fills the rows from what is kept for the widget. */
    open fun loadWidgetActions() {}

    /** Offers the values of a tapped row through [valuePicker]. */
    open fun openValuePicker(widgetActionModel: WidgetActionModel) {}

    /** Keeps the widget as configured. */
    open fun saveWidgetState() {}

    /** [valuePickerMapper] under the total-market screen's name. */
    fun valuePickerBuilder(): ValuePickerMapper = valuePickerMapper()

    /** The background picked in the value picker: kept, and the rows redrawn through [loadState]'s refresh. */
    open fun onThemePicked(theme: WidgetTheme) {
        widgetTheme = theme
    }

    /** A value picked in the picker (ActionHandler kind 11): the background, kept, and the rows reloaded. */
    open fun handleAction(actionType: com.fenmetix.crypto.appwidget.base.model.WidgetActionType, valueModel: WidgetValueModel) {
        onThemePicked(WidgetTheme.valueOf(valueModel.actionId!!))
        loadWidget()
    }

    /** Turns a row into the list of values offered for it (the backgrounds), the current one selected. */
    fun valuePickerMapper(): ValuePickerMapper = ValuePickerMapper(widgetTheme)

    class ValuePickerMapper(private val current: WidgetTheme) {
        fun toValuePickerModel(model: WidgetActionModel): WidgetValuePickerModel = toPickerModel(model)

        /** [toPickerModel] under the coin-list screen's name. */
        fun applyActionValue(model: WidgetActionModel): WidgetValuePickerModel = toPickerModel(model)

        fun toPickerModel(model: WidgetActionModel): WidgetValuePickerModel {
            val values = WidgetTheme.values().map { WidgetValueModel(it.title, it.name) }
            return WidgetValuePickerModel(
                model.title,
                values,
                model.type,
                values.first { it.actionId == current.name },
            )
        }
    }
}
