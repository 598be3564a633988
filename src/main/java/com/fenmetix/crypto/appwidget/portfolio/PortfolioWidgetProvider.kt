package com.fenmetix.crypto.appwidget.portfolio

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import app.callbacks.PortfolioWidgetRepository
import app.portfolio7.PortfolioWidgetModel
import com.fenmetix.crypto.AppLog
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import portfolio.widget.PortfolioWidgetBuilder
import portfolio.widget.PortfolioWidgetRenderer
import portfolio.widget.PortfolioWidgetStore
import widget.WidgetTheme

/**
 * The portfolio home-screen widget (one portfolio's worth and profit, or all portfolios'). Written from its
 * callers (alerts_widgets_notif s25: the first commit's PortfolioWidgetRenderer names it as the widget's
 * provider, whose refresh button asks it for an update): a configured widget (its record kept by the configure
 * page) is refreshed from `v2/widget/portfolio/pl`, kept and redrawn by the first commit's PortfolioWidgetRenderer;
 * a refresh that fails keeps the widget as it was. A removed widget's record goes.
 */
class PortfolioWidgetProvider : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        val kept = appWidgetIds.toList().mapNotNull { PortfolioWidgetStore.find(it) }
        if (kept.isEmpty()) return
        CoroutineScope(Dispatchers.Main).launch {
            try {
                refresh(context.applicationContext, appWidgetManager, kept)
            } catch (e: Exception) {
                AppLog.error("PortfolioWidgetProvider", "refresh failed: $e")
            }
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        appWidgetIds.forEach { PortfolioWidgetStore.remove(it) }
    }

    companion object {
        suspend fun refresh(context: Context, manager: AppWidgetManager, widgets: List<PortfolioWidgetModel>) {
            val answer = withContext(Dispatchers.IO) {
                PortfolioWidgetRepository(Gson()).fetchPortfolioPl(widgets.map { it.portfolio }.toSet())
            }
            for (old in widgets) {
                val widget = PortfolioWidgetBuilder().buildWidget(
                    answer, emptyList(), old.profitType ?: "all", old.identifier, WidgetTheme.fromName(old.backgroundResName),
                    old.portfolio, old.isSmallLayout, old.showCoins,
                )
                // the backend's answer carries values only: the name and icon stay as configured
                widget.name = old.name
                widget.iconUrl = old.iconUrl
                PortfolioWidgetStore.save(widget)
                PortfolioWidgetRenderer(context, widget, manager).render()
            }
        }
    }
}
