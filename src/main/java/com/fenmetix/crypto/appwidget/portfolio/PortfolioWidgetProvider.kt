package com.fenmetix.crypto.appwidget.portfolio

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import portfolio.widget.PortfolioWidgetStore

/**
 * The portfolio home-screen widget (one portfolio's worth and profit, or all portfolios'). Written from its
 * callers (alerts_widgets_notif s25: the first commit's PortfolioWidgetRenderer names it as the widget's
 * provider, whose refresh button asks it for an update): a configured widget (its record kept by the configure
 * page) is refreshed by PortfolioWidgetWorker through the first commit's PortfolioWidgetRefresher
 * (`v2/widget/portfolio/pl`, kept and redrawn by the first commit's PortfolioWidgetRenderer); a refresh that fails keeps the widget as it was. A removed widget's record goes.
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
