package favoriteswidget

import android.appwidget.AppWidgetManager
import android.content.Context
import app.widget.coinlist.CoinListWidgetModel
import com.fenmetix.crypto.appwidget.favorites.FavoritesWidgetProvider

/**
 * Draws the configured favorites widget as its provider does on an update (LambdaDispatcher kind 7 when the
 * configure screen's host is FavoritesWidgetConfigureActivity; layout app_widget_favorites, its list the
 * account's favorites from FavoritesWidgetUpdateService, which this schedules), for the record's widget id.
 */
object WidgetUpdater {

    @JvmStatic
    fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, widget: CoinListWidgetModel) =
        FavoritesWidgetProvider().onUpdate(context, appWidgetManager, intArrayOf(widget.identifier))
}
