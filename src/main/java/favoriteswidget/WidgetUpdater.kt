package favoriteswidget

import android.appwidget.AppWidgetManager
import android.content.Context
import app.widget.coinlist.CoinListWidgetModel
import coinlistwidget.CoinListWidgetUpdater

/**
 * Written from its caller (core5 s45: the first commit's LambdaDispatcher kind 7 when the configure screen's
 * host is FavoritesWidgetConfigureActivity): the favorites widget's record is a coin-list record (its coins the
 * account's favorites), drawn the same way.
 */
object WidgetUpdater {

    @JvmStatic
    fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, widget: CoinListWidgetModel) =
        CoinListWidgetUpdater.updateWidget(context, appWidgetManager, widget)
}
