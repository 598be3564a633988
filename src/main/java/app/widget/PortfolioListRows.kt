package app.widget

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews
import app.portfolio7.PortfolioAsset
import app.portfolio7.PortfolioWidgetModel
import com.fenmetix.crypto.R
import com.fenmetix.crypto.models.UserSettings
import format.CurrencyFormatter
import portfolio.widget.PortfolioWidgetStore
import widget.WidgetTheme

/*
 * The kept record of a widget, one coin row of its list, and its portfolio's name, worth and profit
 * (portfolio.widget.portfolioWidgetCoroutine and portfolio.widget.PortfolioRemoteViewsFactory draw the portfolio
 * list widget).
 */

/** The kept record of portfolio widget [appWidgetId], null when none is kept. */
fun loadPortfolioWidget(appWidgetId: Int): PortfolioWidgetModel? = PortfolioWidgetStore.find(appWidgetId)

/** One coin row of the list widget: name, amount, worth, price (not on the small layout) and change; a tap names the coin. */
fun renderFooter(context: Context, item: PortfolioAsset, isSmallLayout: Boolean): RemoteViews {
    val row = RemoteViews(context.packageName, R.layout.app_widget_footer_portfolio_4)
    row.setTextViewText(R.id.tvWidgetCoinName, item.name)
    row.setTextViewText(R.id.tvWidgetCoinCount, item.count)
    row.setTextViewText(R.id.tvWidgetCoinTotal, item.formattedTotalPrice)
    row.setTextViewText(R.id.tvWidgetCoinPrice, item.formattedCoinPrice)
    row.setViewVisibility(R.id.tvWidgetCoinPrice, if (isSmallLayout) View.GONE else View.VISIBLE)
    row.setTextViewText(R.id.tvWidgetCoinPercent, item.formattedPercent)
    if (item.nameColorRes != 0) row.setTextColor(R.id.tvWidgetCoinName, context.getColor(item.nameColorRes))
    if (item.countColorRes != 0) row.setTextColor(R.id.tvWidgetCoinCount, context.getColor(item.countColorRes))
    if (item.totalValueColorRes != 0) row.setTextColor(R.id.tvWidgetCoinTotal, context.getColor(item.totalValueColorRes))
    if (item.coinPriceColorRes != 0) row.setTextColor(R.id.tvWidgetCoinPrice, context.getColor(item.coinPriceColorRes))
    if (item.profitColorRes != 0) row.setTextColor(R.id.tvWidgetCoinPercent, context.getColor(item.profitColorRes))
    row.setOnClickFillInIntent(R.id.llWidgetCoinRow, Intent().putExtra("coin_id", item.coinId))
    return row
}

/** The portfolio's name ("all": the current-portfolio label), its worth and its profit in the user's currency. */
fun renderLastXDay(views: RemoteViews, context: Context, theme: WidgetTheme, widget: PortfolioWidgetModel) {
    views.setTextViewText(
        R.id.tvPortfolioName,
        if (widget.isAllPortfolio()) context.getString(R.string.holders_current_portfolio) else widget.name.orEmpty()
    )
    val rate = UserSettings.get().getRate(null)
    views.setTextViewText(R.id.tvPortfolioValue, CurrencyFormatter.formatCurrency(widget.price * rate, null))
    views.setTextViewText(
        R.id.tvPortfolioProfit,
        CurrencyFormatter.formatCurrency(widget.profit * rate, null) + " (" + CurrencyFormatter.formatPercent(widget.percent, true) + ")"
    )
    views.setTextColor(
        R.id.tvPortfolioProfit,
        context.getColor(if (widget.isProfitable()) R.color.widget_profit_color else R.color.widget_loss_color)
    )
}
