/*
 * Backs the widget setup screen. onReady starts a WidgetCoinsLoader that fills widgetCoins and the
 * view state, and action taps become value-picker models. On dismissal the choice is recorded,
 * then a CoinListWidgetModel built from the current theme, coins and layout size is saved.
 */
package appwidget

import app.analytics.AnalyticsTracker
import app.common.MathUtils
import app.holders.DispatcherProvider
import app.strings.ResourceStrings
import widgetbase.BaseWidgetViewModel
import app.widget.coinlist.CoinListWidgetModel
import com.fenmetix.crypto.appwidget.base.model.WidgetActionModel
import com.fenmetix.crypto.models.Coin
import java.util.ArrayList
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import app.session.UserDataSource

class WidgetViewModel(
    val resourceProvider: ResourceStrings,
    val dispatcher: DispatcherProvider,
    userDataSource: UserDataSource,
) : BaseWidgetViewModel() {
    val widgetCoins: ArrayList<Coin> = arrayListOf()
    /**
     * Chooses which source WidgetCoinsLoader fetches from and which label onDismiss reports to
     * analytics.
     */
    var showingFavorites: Boolean = false

    override fun onReady() {
        with(viewModelScope) {
            // exceptionHandler catches failures from the load, including a favorites fetch that
            // rethrows through its continuation.
            launch(dispatcher.main + exceptionHandler) {
                WidgetCoinsLoader(this@WidgetViewModel).load()
            }
        }
    }

    override fun onActionSelected(widgetActionModel: WidgetActionModel) {
        with(
            widgetValuePickerModelMapper()
                .applyActionValue(widgetActionModel)
        ) {
            valuePickerModel.value = this
        }
    }

    override fun onDismiss() {
        AnalyticsTracker.trackWidgetAdded(if (showingFavorites) "favorites" else "mainlist", theme)

        with(
            CoinListWidgetModel(
                appWidgetId,
                theme.bgName,
                System.currentTimeMillis(),
                widgetCoins,
                isSmallLayout
            )
        ) {
            MathUtils.saveWidget(this)
            widgetCreated.value = this
        }
    }
}
