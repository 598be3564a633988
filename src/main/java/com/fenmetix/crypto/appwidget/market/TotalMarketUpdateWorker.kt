/*
 * Refreshes this app's total-market home-screen widgets as a background WorkManager job. It scans
 * the installed widget providers for this app's total-market provider and requests market-cap data
 * once for each of that provider's widget ids. Each response fills a fresh RemoteViews with the
 * market cap, volume and BTC dominance and pushes it to the matching widget. Errors are ignored,
 * so a widget keeps what it last showed.
 */
package com.fenmetix.crypto.appwidget.market

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import androidx.work.Worker
import androidx.work.WorkerParameters

import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.server.RequestManager
import com.fenmetix.crypto.server.response_kt.GetMarketCapResponse
import com.fenmetix.crypto.util.FormatterUtils

class TotalMarketUpdateWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        // If no widget manager can be obtained, the job reports failure before any request is
        // made.
        val appWidgetManager = AppWidgetManager.getInstance(applicationContext) ?: return Result.failure()
        for (extraInfoProfile in appWidgetManager.installedProviders) {
            // Only this app's total market widgets are refreshed
            if (applicationContext.packageName == extraInfoProfile.provider?.packageName && extraInfoProfile.provider.className == TotalMarketWidgetProvider::class.java.name) {
                // Each widget id gets its own request, and its callback updates only that id, so
                // two placed widgets trigger two requests.
                for (widgetId in appWidgetManager.getAppWidgetIds(extraInfoProfile.provider)) {
                    RequestManager.getInstance().getMarketCap(object : GetMarketCapResponse() {
                        // An empty error handler leaves the widget's previous content unchanged.
                        override fun onError(pMessage: String?) {}

                        override fun onResponse(pMarketCapUsd: Long, pVolumeUsd: Long, pBtcDominance: Double) {
                            val settings = UserSettings.get()
                            val currency = settings.getCurrency()
                            // Both USD figures are multiplied by this rate before formatting: a
                            // cap of 1000 with a rate of 0.9 shows as 900 with the chosen
                            // currency's sign.
                            val currencyExchange = settings.getCurrencyExchange(currency)
                            val widgetView = RemoteViews(applicationContext.packageName, R.layout.app_widget_total_market)
                            widgetView.setTextViewText(R.id.label_market_cap, FormatterUtils.formatBigPriceWithSign(pMarketCapUsd * currencyExchange, currency.sign))
                            widgetView.setTextViewText(R.id.label_volume, FormatterUtils.formatBigPriceWithSign(pVolumeUsd * currencyExchange, currency.sign))
                            // Dominance is a percentage, so it is shown without currency
                            // conversion.
                            widgetView.setTextViewText(R.id.label_btc_dominance, FormatterUtils.formatPercent(pBtcDominance))
                            val intent = Intent(applicationContext, HomeActivity::class.java)
                            // Tapping anywhere on the root layout opens HomeActivity.
                            widgetView.setOnClickPendingIntent(R.id.layout_root, PendingIntent.getActivity(applicationContext, 0, intent, PendingIntent.FLAG_IMMUTABLE))
                            // This replaces the widget's whole view with the newly built one.
                            appWidgetManager.updateAppWidget(widgetId, widgetView)
                        }
                    })
                }
            }
        }
        // Success is reported once the requests are issued, whatever their responses turn out to
        // be.
        return Result.success()
    }
}
