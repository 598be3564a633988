package appwidget.util

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.markets.HomeTab
import com.fenmetix.crypto.AppLog
import com.fenmetix.crypto.appwidget.coin.TalteDexProvider
import com.fenmetix.crypto.appwidget.coin.TalteDexService
import com.fenmetix.crypto.appwidget.favorites.FavoritesWidgetProvider
import com.fenmetix.crypto.appwidget.favorites.FavoritesWidgetUpdateService
import com.fenmetix.crypto.appwidget.list.CoinsListWidgetProvider
import com.fenmetix.crypto.appwidget.list.CoinsListWidgetWorker
import com.fenmetix.crypto.appwidget.market.TotalMarketWidgetProvider
import com.fenmetix.crypto.appwidget.portfolio.PortfolioValueWidgetProvider

/**
 * Refreshes of the home-screen widgets by kind, as the app asks for them (HomeActivity's start for the coin,
 * coin-list, total-market and favorites widgets; the portfolio screens for the portfolio widgets). Written
 * from its callers (DelayedTabRefresh, the portfolio view models): a kind with no widget placed asks nothing.
 */
object WidgetUtils {

    private const val TAG = "WidgetUtils"

    /** The provider of each kind's widgets. */
    private fun provider(tab: HomeTab): Class<*> = when (tab) {
        HomeTab.COIN -> TalteDexProvider::class.java
        HomeTab.COIN_LIST -> CoinsListWidgetProvider::class.java
        HomeTab.TOTAL_MARKET -> TotalMarketWidgetProvider::class.java
        HomeTab.FAVORITES -> FavoritesWidgetProvider::class.java
        HomeTab.PORTFOLIO -> PortfolioValueWidgetProvider::class.java
    }

    /** The ids of the placed widgets of [tab]'s kind. */
    @JvmStatic
    fun widgetIds(context: Context, tab: HomeTab): IntArray =
        AppWidgetManager.getInstance(context)?.getAppWidgetIds(ComponentName(context, provider(tab))) ?: IntArray(0)

    /**
     * Asks the widgets of [tab]'s kind to refresh, through the worker, job or provider that draws them:
     * the coin widgets' price job, the coin list's worker, the total market's worker, the favorites' job,
     * and the portfolio widgets' provider (each draws its portfolio and restarts its refresh schedule).
     */
    /** A widget of [tab]'s kind was just placed and configured: its kind's refresh runs (alerts_widgets_notif s17). */
    @JvmStatic
    fun onWidgetAdded(context: Context, tab: HomeTab) = enqueueWidgetWorker(context, tab)

    @JvmStatic
    fun enqueueWidgetWorker(context: Context, tab: HomeTab) {
        val app = context.applicationContext
        val ids = widgetIds(app, tab)
        if (ids.isEmpty()) return
        when (tab) {
            HomeTab.COIN -> TalteDexService.schedule(app, 0)
            HomeTab.COIN_LIST -> try {
                WorkManager.getInstance(app).enqueueUniqueWork(
                    CoinsListWidgetWorker.UNIQUE_NAME, ExistingWorkPolicy.KEEP,
                    OneTimeWorkRequest.from(CoinsListWidgetWorker::class.java)
                )
            } catch (e: IllegalStateException) {
                // WorkManager is not set up in this process: the widget's next due update asks again.
                AppLog.error(TAG, "WorkManager not initialized: ${e.message}")
            }
            HomeTab.TOTAL_MARKET -> TotalMarketWidgetProvider.requestUpdate(app)
            HomeTab.FAVORITES -> FavoritesWidgetUpdateService.schedule(app, 0)
            HomeTab.PORTFOLIO -> app.sendBroadcast(
                Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                    .setComponent(ComponentName(app, PortfolioValueWidgetProvider::class.java))
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
            )
        }
    }
}
