package com.fenmetix.crypto.appwidget.market

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.widget.RemoteViews
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.home.actions.PortfolioApi
import app.values.CoinPropertyUtils
import appwidget.totalmarket.WidgetDataSaver
import appwidget.totalmarket.loadTotalMarketWidgetData
import app.locator.ServiceLocator
import app.widget.WidgetModelHolder
import appwidget.totalmarket.loadWidgetData
import appwidget.totalmarket.saveWidgetData
import appwidget.totalmarket.updateTotalMarketWidget
import com.fenmetix.crypto.R
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import widgetdata.WidgetData

/**
 * The total-market home-screen widget (market cap, 24h volume, BTC dominance in the user's currency).
 * A placed or due widget shows its layout and asks WorkManager for a [TotalMarketUpdateWorker] run,
 * which fetches the global market and redraws every widget of this provider. A widget kept by its
 * configure screen (its [WidgetData] record) is drawn by updateTotalMarketWidget instead: its totals
 * fetched again, kept, and the widget redrawn.
 *
 */
class TotalMarketWidgetProvider : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (widgetId in appWidgetIds) {
            if (CoinPropertyUtils.loadWidgetData(widgetId) == null) {
                appWidgetManager.updateAppWidget(widgetId, RemoteViews(context.packageName, R.layout.app_widget_total_market))
            }
        }
        requestUpdate(context)
    }

    companion object {
        const val UNIQUE_NAME = "TotalMarketUpdateWorker"

        /**
         * One refresh of every total-market widget: the configured ones here, the others through the worker
         * (a refresh already waiting is kept).
         */
        @JvmStatic
        fun requestUpdate(context: Context) {
            val app = context.applicationContext
            val manager = AppWidgetManager.getInstance(app)
            val ids = manager?.getAppWidgetIds(ComponentName(app, TotalMarketWidgetProvider::class.java)) ?: IntArray(0)
            val configured = ids.toList().mapNotNull { CoinPropertyUtils.loadWidgetData(it) }
            if (configured.isNotEmpty()) refreshConfigured(app, manager!!, configured)
            if (configured.size == ids.size && ids.isNotEmpty()) return
            WorkManager.getInstance(context).enqueueUniqueWork(
                UNIQUE_NAME, ExistingWorkPolicy.KEEP, OneTimeWorkRequest.from(TotalMarketUpdateWorker::class.java)
            )
        }

        /** Draws the configured [widget] from its record (the configure screen's Add, a refresh). */
        fun draw(context: Context, widget: WidgetData) {
            val app = context.applicationContext
            CoroutineScope(Dispatchers.IO).launch {
                updateTotalMarketWidget(app, widget, AppWidgetManager.getInstance(app))
            }
        }

        /**
         * The market's totals fetched again into each configured widget's record, kept, and the widgets redrawn;
         * when the totals can't be had the widgets are drawn with the totals they hold.
         */
        private fun refreshConfigured(context: Context, manager: AppWidgetManager, widgets: List<WidgetData>) {
            CoroutineScope(Dispatchers.IO).launch {
                val market = runCatching { loadTotalMarketWidgetData(ServiceLocator.lookup(context, WidgetModelHolder::class.java)) }.getOrNull()
                for (widget in widgets) {
                    val data = market?.let {
                        widget.copy(
                            updateTime = System.currentTimeMillis(),
                            marketCap = it.marketCap.toLong(), change1h = it.marketCapChange,
                            volumeChange = it.volume.toLong(), change24h = it.volumeChange,
                            dominance = it.dominance, change7d = it.dominanceChange,
                        ).also { fresh ->
                            CoinPropertyUtils.saveWidgetData(fresh)
                            WidgetDataSaver.save(fresh)
                        }
                    } ?: widget
                    updateTotalMarketWidget(context, data, manager)
                }
            }
        }
    }
}
