/*
 * Fills a WidgetViewModel while a widget is being set up. It marks loading and restores the theme
 * and layout size from any saved record for the widget id. It then fetches either the top coins or
 * the favorites and keeps at most 100 of them in widgetCoins. Finally it ends loading and offers a
 * single background-picking action. It is launched from WidgetViewModel.onReady, whose
 * exceptionHandler receives any failure raised by either fetch.
 */
package appwidget

import app.common.MathUtils
import widget.WidgetTheme
import app.widget.coinlist.CoinListWidgetModel
import com.fenmetix.crypto.R
import com.fenmetix.crypto.appwidget.base.model.WidgetActionModel
import com.fenmetix.crypto.appwidget.base.model.WidgetActionType
import com.fenmetix.crypto.appwidget.value_picker.WidgetValueModel
import com.fenmetix.crypto.models.Coin
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch
import net.api.ApiClient
import androidx.lifecycle.viewModelScope

class WidgetCoinsLoader(private val viewModel: WidgetViewModel) {
    suspend fun load() {
        with(viewModel) {
            loading.value = true
            val widgetData: CoinListWidgetModel? = MathUtils.getWidget(appWidgetId)
            // Without a saved record, the view model keeps whatever theme and layout size it
            // already holds.
            if (widgetData != null) {
                val theme = WidgetTheme.get(widgetData.backgroundResName)
                // the base's `viewModel` (its rows) would shadow the loader's own view model here
                this@WidgetCoinsLoader.viewModel.theme = theme
                isSmallLayout = widgetData.isSmallLayout
            }

            val data: List<Coin> =
                if (!showingFavorites) {
                    suspendCoroutine { continuation ->
                        ApiClient.instance.get(
                            ApiClient.baseUrl + "v2/coins?skip=0&limit=100",
                            CoinsRequestCallback(continuation, 0)
                        )
                    }
                } else {
                    // Favorites load in the view model scope; a failure there is handed back to
                    // this caller, so the load ends through its exceptionHandler.
                    suspendCoroutine { continuation ->
                        viewModelScope.launch(dispatcher.main + exceptionHandler) {
                            continuation.resumeWith(runCatching { loadFavoriteCoins() })
                        }
                    }
                }
            // take(100) caps the list even if favorites return more; widgetCoins is cleared first
            // so that a repeated load replaces its rows rather than appending to them.
            data.take(100).apply {
                widgetCoins.run {
                    clear()
                    addAll(this@apply)
                }
            }
            state.value = true
            loading.value = false

            // The action's current value is the display name of the theme in effect after the
            // restore above.
            actions.value = listOf(
                WidgetActionModel(
                    resourceProvider.stringResource.getString(R.string.appwidget_edit_background),
                    WidgetValueModel(resourceProvider.viewModel.getBackgroundName(theme)),
                    WidgetActionType.BACKGROUND
                )
            )
        }
    }
}
