package com.fenmetix.crypto.appwidget.portfolio

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsActivity
import portfolio.widget.PortfolioWidgetStore

/**
 * The portfolio list home-screen widget (a portfolio's worth and profit over the coins it holds). A configured widget
 * (its record kept by the configure page) is refreshed by PortfolioWidgetWorker through PortfolioWidgetRefresher
 * (`v2/widget/portfolio/pl` and the account's portfolios, kept, redrawn by portfolioWidgetCoroutine); a refresh that
 * fails keeps the widget as it was. A removed widget's record goes; a coin row's tap opens the coin's page.
 */
class PortfolioListWidgetProvider : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        if (appWidgetIds.none { PortfolioWidgetStore.find(it) != null }) return
        PortfolioWidgetWorker.enqueue(context)
    }

    /** A coin row's tap (the row template, "action_portfolio_coin_click" with the row's coin) opens the coin's page. */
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
