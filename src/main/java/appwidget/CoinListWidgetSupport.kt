package appwidget

import android.appwidget.AppWidgetManager
import android.widget.RemoteViews
import app.widget.coinlist.CoinListWidgetModel
import com.fenmetix.crypto.R
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.server.RequestManager
import com.fenmetix.crypto.server.response_kt.GetFavoritesResponse
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/*
 * The coin-list widget's last drawing step and the favorites source of its screen
 * (WidgetLoadingUpdater and WidgetCoinsLoader).
 */

/** Puts [views] on the widget of [widgetData] and has its list read the record's coins again. */
fun updateWidgetOnMain(appWidgetManager: AppWidgetManager, widgetData: CoinListWidgetModel, views: RemoteViews) {
    appWidgetManager.updateAppWidget(widgetData.identifier, views)
    appWidgetManager.notifyAppWidgetViewDataChanged(widgetData.identifier, R.id.lvCoins)
}

/** The account's favorite coins (`v2/favorites`); a failed request gives none. */
suspend fun WidgetViewModel.loadFavoriteCoins(): List<Coin> = suspendCoroutine { continuation ->
    RequestManager.getInstance().getFavorites(object : GetFavoritesResponse() {
        override fun onResponse(pFavorites: List<Coin>) = continuation.resume(pFavorites)

        override fun onError(message: String?) = continuation.resume(emptyList())
    })
}
