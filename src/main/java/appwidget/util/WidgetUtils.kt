package appwidget.util

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.app.PendingIntent
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.markets.HomeTab
import com.fenmetix.crypto.R
import com.fenmetix.crypto.appwidget.coin.TalteDexProvider
import com.fenmetix.crypto.appwidget.coin.TalteDexService
import com.fenmetix.crypto.appwidget.favorites.FavoritesWidgetProvider
import com.fenmetix.crypto.appwidget.favorites.FavoritesWidgetUpdateService
import com.fenmetix.crypto.appwidget.list.CoinsListWidgetProvider
import com.fenmetix.crypto.appwidget.list.CoinsListWidgetWorker
import com.fenmetix.crypto.appwidget.market.TotalMarketWidgetProvider
import com.fenmetix.crypto.appwidget.portfolio.PortfolioValueWidgetProvider
import java.text.DateFormat
import java.util.Date
import java.util.Locale
import widget.WidgetTheme

/**
 * Refreshes of the home-screen widgets by kind, as the app asks for them (HomeActivity's start for the coin,
 * coin-list, total-market and favorites widgets; the portfolio screens for the portfolio widgets; DelayedTabRefresh,
 * the portfolio view models): a kind with no widget placed asks nothing.
 */
object WidgetUtils {

    /**
     * The paywall for the feature the deeplink names, as the app's other locked features open it (ActionHandler kind
     * 10: a locked gauge card of the analytics screen).
     */
    fun handleDeeplink(type: app.purchase.DeeplinkType) = navigation.Paywall.open(type)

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
    /** A widget of [tab]'s kind was just placed and configured: its kind's refresh runs. */
    @JvmStatic
    fun onWidgetAdded(context: Context, tab: HomeTab) = enqueueWidgetWorker(context, tab)

    @JvmStatic
    fun enqueueWidgetWorker(context: Context, tab: HomeTab) {
        val app = context.applicationContext
        val ids = widgetIds(app, tab)
        if (ids.isEmpty()) return
        when (tab) {
            HomeTab.COIN -> TalteDexService.schedule(app, 0)
            HomeTab.COIN_LIST -> WorkManager.getInstance(app).enqueueUniqueWork(
                CoinsListWidgetWorker.UNIQUE_NAME, ExistingWorkPolicy.KEEP,
                OneTimeWorkRequest.from(CoinsListWidgetWorker::class.java)
            )
            HomeTab.TOTAL_MARKET -> TotalMarketWidgetProvider.requestUpdate(app)
            HomeTab.FAVORITES -> FavoritesWidgetUpdateService.schedule(app, 0)
            HomeTab.PORTFOLIO -> app.sendBroadcast(
                Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                    .setComponent(ComponentName(app, PortfolioValueWidgetProvider::class.java))
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
            )
        }
    }

    /*
     * The parts every drawn widget shares (updateTotalMarketWidget and the portfolio widgets' renderers draw
     * them): the header with the app name, the update time and the refresh button, the progress shown while a
     * refresh runs, the background.
     */

    /** The refresh is over: the progress goes and the refresh button comes back. */
    @JvmStatic
    fun hideProgressIndicators(views: RemoteViews) {
        views.setViewVisibility(R.id.progress, View.GONE)
        views.setViewVisibility(R.id.ivClear, View.VISIBLE)
    }

    /** The background drawable of a widget in [theme]. */
    @JvmStatic
    fun getThemeBackgroundRes(theme: WidgetTheme): Int =
        if (theme == WidgetTheme.Light) R.drawable.widget_background_white else R.drawable.widget_background_transparent

    /** [baseSizeSp] as the text size of [viewId], scaled by the user's font size. */
    @JvmStatic
    fun setScaledTextSize(remoteViews: RemoteViews, context: Context, viewId: Int, baseSizeSp: Float) {
        val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, baseSizeSp, context.resources.displayMetrics)
        remoteViews.setTextViewTextSize(viewId, TypedValue.COMPLEX_UNIT_PX, px)
    }

    /**
     * The header of widget [widgetId]: the app name (left out on the small layout) and the time of its last
     * update in [widgetTheme]'s text colour (none before the first), and the refresh button asking
     * [widgetProviderClass] to update this widget.
     */
    @JvmStatic
    fun bindWidgetViews(
        views: RemoteViews,
        context: Context,
        widgetTheme: WidgetTheme,
        widgetProviderClass: Class<*>,
        lastUpdateTime: Long,
        widgetId: Int,
        isSmallLayout: Boolean,
    ) {
        val color = context.getColor(
            if (widgetTheme == WidgetTheme.Light) R.color.widget_text_color_light_theme else R.color.widget_text_color_dark_theme
        )
        views.setTextColor(R.id.tvAppName, color)
        views.setViewVisibility(R.id.tvAppName, if (isSmallLayout) View.GONE else View.VISIBLE)
        views.setTextColor(R.id.tvWidgetUpdated, color)
        views.setTextViewText(
            R.id.tvWidgetUpdated,
            if (lastUpdateTime > 0) DateFormat.getTimeInstance(DateFormat.SHORT, Locale.US).format(Date(lastUpdateTime)) else ""
        )
        val refresh = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
            .setComponent(ComponentName(context, widgetProviderClass))
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(widgetId))
        views.setOnClickPendingIntent(
            R.id.ivClear,
            PendingIntent.getBroadcast(context, widgetId, refresh, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        )
    }
}
