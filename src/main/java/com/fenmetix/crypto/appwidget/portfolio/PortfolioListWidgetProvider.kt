package com.fenmetix.crypto.appwidget.portfolio

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsActivity
import portfolio.widget.PortfolioWidgetStore

/**
 * The portfolio list home-screen widget (a portfolio's worth and profit over the coins it holds). Written from
 * its callers (shared_ui s26: the first commit's portfolioWidgetCoroutine names it as the widget's provider,
 * whose refresh button asks it for an update): a configured widget (its record kept by the configure page) is
 * refreshed by PortfolioWidgetWorker through the first commit's PortfolioWidgetRefresher (`v2/widget/portfolio/pl`
 * and the account's portfolios, kept, redrawn by portfolioWidgetCoroutine); a refresh that fails keeps the widget as it was. A removed widget's record goes; a
 * coin row's tap opens the coin's page.
 */
class PortfolioListWidgetProvider : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        if (appWidgetIds.none { PortfolioWidgetStore.find(it) != null }) return
        PortfolioWidgetWorker.enqueue(context)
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

}
