package com.fenmetix.crypto.appwidget.market

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.widget.RemoteViews
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.fenmetix.crypto.AppLog
import com.fenmetix.crypto.R

/**
 * The total-market home-screen widget (market cap, 24h volume, BTC dominance in the user's currency).
 * A placed or due widget shows its layout and asks WorkManager for a [TotalMarketUpdateWorker] run,
 * which fetches the global market and redraws every widget of this provider.
 *
 * Written from its caller (TotalMarketUpdateWorker finds its widgets by this provider's class).
 */
class TotalMarketWidgetProvider : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (widgetId in appWidgetIds) {
            appWidgetManager.updateAppWidget(widgetId, RemoteViews(context.packageName, R.layout.app_widget_total_market))
        }
        requestUpdate(context)
    }

    companion object {
        const val UNIQUE_NAME = "TotalMarketUpdateWorker"

        /** One refresh of every total-market widget; a refresh already waiting is kept. */
        @JvmStatic
        fun requestUpdate(context: Context) {
            try {
                WorkManager.getInstance(context).enqueueUniqueWork(
                    UNIQUE_NAME, ExistingWorkPolicy.KEEP, OneTimeWorkRequest.from(TotalMarketUpdateWorker::class.java)
                )
            } catch (e: IllegalStateException) {
                // WorkManager is not set up in this process (its initializer did not run): the next
                // due update asks again.
                AppLog.error(UNIQUE_NAME, "WorkManager not initialized: ${e.message}")
            }
        }
    }
}
