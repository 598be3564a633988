package com.fenmetix.crypto.appwidget.portfolio

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import portfolio.widget.PortfolioWidgetStore

/**
 * The portfolio home-screen widget (one portfolio's worth and profit, or all portfolios'). A configured widget (its
 * record kept by the configure page) is refreshed by PortfolioWidgetWorker through PortfolioWidgetRefresher
 * (`v2/widget/portfolio/pl`, kept and redrawn by PortfolioWidgetRenderer); a refresh that fails keeps the widget as it
 * was. A removed widget's record goes.
 */
class PortfolioWidgetProvider : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        if (appWidgetIds.none { PortfolioWidgetStore.find(it) != null }) return
        PortfolioWidgetWorker.enqueue(context)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        appWidgetIds.forEach { PortfolioWidgetStore.remove(it) }
    }

}
