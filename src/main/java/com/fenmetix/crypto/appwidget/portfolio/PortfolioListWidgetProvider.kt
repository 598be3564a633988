package com.fenmetix.crypto.appwidget.portfolio

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import app.callbacks.PortfolioWidgetRepository
import app.data.DataSource
import app.format.PortfolioHelpers
import app.mapper.PortfolioMapper
import app.portfolio2.PortfolioCache
import app.portfolio7.PortfolioWidgetModel
import com.fenmetix.crypto.AppLog
import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsActivity
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import portfolio.widget.PortfolioWidgetBuilder
import portfolio.widget.PortfolioWidgetStore
import portfolio.widget.portfolioWidgetCoroutine
import widget.WidgetTheme

/**
 * The portfolio list home-screen widget (a portfolio's worth and profit over the coins it holds). Written from
 * its callers (shared_ui s26: the first commit's portfolioWidgetCoroutine names it as the widget's provider,
 * whose refresh button asks it for an update): a configured widget (its record kept by the configure page) is
 * refreshed from `v2/widget/portfolio/pl` and the account's portfolios, kept, and redrawn by the first commit's
 * portfolioWidgetCoroutine; a refresh that fails keeps the widget as it was. A removed widget's record goes; a
 * coin row's tap opens the coin's page.
 */
class PortfolioListWidgetProvider : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        val kept = appWidgetIds.toList().mapNotNull { PortfolioWidgetStore.find(it) }
        if (kept.isEmpty()) return
        CoroutineScope(Dispatchers.Main).launch {
            try {
                refresh(context.applicationContext, appWidgetManager, kept)
            } catch (e: Exception) {
                AppLog.error("PortfolioListWidgetProvider", "refresh failed: $e")
            }
        }
    }

    /** A coin row's tap (the first commit's row template, "action_portfolio_coin_click" with the row's coin) opens the coin's page. */
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == "action_portfolio_coin_click") {
            val coinId = intent.getStringExtra("coin_id") ?: return
            context.startActivity(
                Intent(context, CoinDetailsActivity::class.java).putExtra("EXTRA_KEY_COIN_ID", coinId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            return
        }
        super.onReceive(context, intent)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        appWidgetIds.forEach { PortfolioWidgetStore.remove(it) }
    }

    companion object {
        suspend fun refresh(context: Context, manager: AppWidgetManager, widgets: List<PortfolioWidgetModel>) {
            val (answer, portfolios) = withContext(Dispatchers.IO) {
                val cache = PortfolioCache(Gson(), PortfolioMapper(), DataSource(context, Gson()))
                @Suppress("UNCHECKED_CAST")
                val list = with(PortfolioHelpers) { cache.fetchPortfolioItems() } as List<PortfolioModel>
                PortfolioWidgetRepository(Gson()).fetchPortfolioPl(widgets.map { it.portfolio }.toSet()) to list
            }
            for (old in widgets) {
                val widget = PortfolioWidgetBuilder().buildWidget(
                    answer, portfolios, old.profitType ?: "all", old.identifier, WidgetTheme.fromName(old.backgroundResName),
                    old.portfolio, old.isSmallLayout, true,
                )
                PortfolioWidgetStore.save(widget)
                withContext(Dispatchers.IO) { portfolioWidgetCoroutine(context, widget, 100, manager) }
            }
        }
    }
}
