package coinlistwidget

import android.appwidget.AppWidgetManager
import android.content.Context
import app.widget.coinlist.CoinListWidgetModel
import appwidget.WidgetLoadingUpdater
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Draws the coin-list widget from the record just kept (LambdaDispatcher kind 7, the configure screen's
 * Add), through WidgetLoadingUpdater, as CoinsListWidgetProvider does for a configured widget.
 */
object CoinListWidgetUpdater {

    @JvmStatic
    fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, widget: CoinListWidgetModel) {
        CoroutineScope(Dispatchers.Main).launch {
            WidgetLoadingUpdater(context.applicationContext, widget, appWidgetManager).update()
        }
    }
}
