package coinlistwidget

import android.appwidget.AppWidgetManager
import android.content.Context
import app.widget.coinlist.CoinListWidgetModel
import appwidget.WidgetLoadingUpdater
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Written from its caller (core5 s45: the first commit's LambdaDispatcher kind 7, the coin-list widget's
 * configure screen's Add): draws the widget from the record just kept, through the first commit's
 * WidgetLoadingUpdater, as CoinsListWidgetProvider does for a configured widget.
 */
object CoinListWidgetUpdater {

    @JvmStatic
    fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, widget: CoinListWidgetModel) {
        CoroutineScope(Dispatchers.Main).launch {
            WidgetLoadingUpdater(context.applicationContext, widget, appWidgetManager).update()
        }
    }
}
