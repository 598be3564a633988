package widgetbase

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fenmetix.crypto.appwidget.base.model.WidgetActionModel
import com.fenmetix.crypto.appwidget.value_picker.WidgetValueModel
import com.fenmetix.crypto.appwidget.value_picker.WidgetValuePickerModel
import widget.WidgetTheme

/**
 * Written from its callers (alerts_widgets_notif s17: TalteDexConfigureViewModel and its configure screen):
 * the state a widget's configure screen shares. [viewModel] holds the rows the screen lists (what is picked
 * for each setting), [addEnabled] whether the widget can be added, [widgetAdded] the stored widget once it
 * is, [valuePickerEvent] a setting whose values the user is to pick from (the background).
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

    /** Restores what a stored widget shows, then the rows. */
    abstract fun loadState()

    /** Stores the widget as configured and reports it through [widgetAdded]. */
    abstract fun addWidget()

    /** A row was tapped. */
    abstract fun onWidgetAction(model: WidgetActionModel)

    /** The background picked in the value picker: kept, and the rows redrawn through [loadState]'s refresh. */
    open fun onThemePicked(theme: WidgetTheme) {
        widgetTheme = theme
    }

    /** Turns a row into the list of values offered for it (the backgrounds), the current one selected. */
    fun valuePickerMapper(): ValuePickerMapper = ValuePickerMapper(widgetTheme)

    class ValuePickerMapper(private val current: WidgetTheme) {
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
