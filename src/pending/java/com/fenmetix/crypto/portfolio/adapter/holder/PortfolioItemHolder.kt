/*
 * Renders one portfolio item as a RecyclerView row: icon, symbol, held count or share of the
 * portfolio, price, profit and profit percent, plus an open-orders badge. bind stores the item and
 * fills the views, and the click listeners set up in init and in bind read that stored item when
 * tapped, so row clicks do nothing until a valid item has been bound. The constructor's portfolio
 * is captured once by the listeners, while bind takes its own portfolio, which is used only to
 * find the total value. Row taps open either the transaction screen or coin details, and the badge
 * opens a dialog that can lead to the holdings screen.
 */
package com.fenmetix.crypto.portfolio.adapter.holder

import android.content.DialogInterface
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenmetix.crypto.Constants
import com.fenmetix.crypto.activities.AddTransactionActivity
import com.fenmetix.crypto.coin_details.CoinDetailsActivity
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.models_kt.PortfolioItem
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.models_kt.TransactionKt
import com.fenmetix.crypto.portfolio.R
import com.fenmetix.crypto.portfolio.manager.PortfoliosManager
import com.fenmetix.crypto.transactions.HoldingsActivity
import com.fenmetix.crypto.util.AnalyticsUtil
import com.fenmetix.crypto.util.FormatterUtils
import com.fenmetix.crypto.util.UiUtils
import com.fenmetix.crypto.util.UserPref
import com.fenmetix.crypto.util.widgets.ColoredTextView

import io.realm.Realm

/**
 * The portfolio passed here stays fixed for the holder's lifetime and is what every click listener
 * reads, even if bind later gets a different one.
 */
class PortfolioItemHolder(portfolio: PortfolioKt?, itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Null until the first valid bind; it is read at click time rather than captured, so a tap
     * always acts on the last bound item.
     */
    private var portfolioItem: PortfolioItem? = null
    private val icon: ImageView = itemView.findViewById(R.id.image_item_altfolio_icon)
    private val name: TextView = itemView.findViewById(R.id.label_item_altfolio_name)
    private val count: TextView = itemView.findViewById(R.id.label_item_altfolio_btc_count)
    private val total: TextView = itemView.findViewById(R.id.label_item_altfolioo_sum)
    private val price: ColoredTextView = itemView.findViewById(R.id.label_item_altfolio_price)
    private val profitTextView: ColoredTextView = itemView.findViewById(R.id.label_item_altfolioo_profit)
    private val percentTextView: ColoredTextView = itemView.findViewById(R.id.label_item_altfolioo_percent)
    private val percentageTextView: ColoredTextView = itemView.findViewById(R.id.label_item_altfolioo_percentage)
    private val actionOpenOrders: ImageView = itemView.findViewById(R.id.action_open_orders_info)
    private val progressLineChartPrice: ProgressBar = itemView.findViewById(R.id.progress_line_chart_price)

    init {
        itemView.setOnClickListener {
            // The item is checked again on each tap because it may have stopped being valid since
            // bind ran.
            portfolioItem?.let { portfolioItem ->
                if (portfolioItem.isValid) {
                    // ICO coins and fake coins of wallet portfolios open the transaction screen
                    if (portfolioItem.isIcoCoin || (portfolioItem.coinIsFake && portfolio != null && portfolio.isValid() && portfolio.isWallet)) {
                        val portfolioItemTransactions = portfolioItem.transactions
                        var portfolioKtItem: TransactionKt? = null
                        if (portfolioItemTransactions.isNotEmpty()) {
                            // Only the first transaction is sent to the transaction screen; with
                            // an empty list the intent gets null.
                            portfolioKtItem = portfolioItemTransactions[0] as TransactionKt?
                            if (portfolioKtItem != null && portfolioKtItem.isValid && portfolioKtItem.isManaged) {
                                val managedItem: TransactionKt = portfolioKtItem
                                // Makes a detached copy of the managed transaction so it stays
                                // readable after use closes the temporary Realm instance.
                                portfolioKtItem = Realm.getDefaultInstance().use { realm -> realm.copyFromRealm(managedItem) }
                            }
                        }
                        val intent = AddTransactionActivity.createIcoIntent(it.context,
                                portfolioItem.portfolioId, portfolioKtItem)
                        intent.putExtra("EXTRA_KEY_ALTFOLIO_TYPE",
                                portfolio?.portfolioType?.value)
                        intent.putExtra("EXTRA_KEY_COIN_ID", portfolioItem.coinId)
                        itemView.context.startActivity(intent)
                    } else if (!portfolioItem.coinIsFake || portfolio == null || portfolio.isManual) {
                        itemView.context.startActivity(CoinDetailsActivity.createIntent(
                                itemView.context, portfolioItem.portfolioCoin, portfolioItem.portfolioId))
                    }
                }
            }
        }
    }

    /**
     * Only the positive "see orders" button opens holdings; the OK button shares this listener but
     * matches no branch.
     */
    private val onActionOpenOrdersListener = DialogInterface.OnClickListener { _, which ->
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> {
                AnalyticsUtil.trackOrdersTransactionsOpened(Constants.Source.PORTFOLIO,
                        portfolio?.accountType)
                itemView.context.startActivity(HoldingsActivity
                        .createIntent(itemView.context, portfolio?.identifier,
                                "open_orders"))
            }
        }
    }

    /**
     * The message has two lines: the first value with the total label, then the second value with
     * the on-orders label.
     */
    private fun showOpenOrdersCount(actionBuyCount: Double, actionSellCount: Double) {
        UiUtils.showYesNoAlertDialog(itemView.context, String.format("%s %s\n%s %s ",
                FormatterUtils.formatDoubleCount(actionBuyCount),
                itemView.context.getString(R.string.label_total),
                FormatterUtils.formatDoubleCount(actionSellCount),
                itemView.context.getString(R.string.label_on_orders)),
                itemView.context.getString(R.string.alert), true, R.string.label_see_orders,
                onActionOpenOrdersListener, R.string.action_ok, onActionOpenOrdersListener)
    }

    fun bind(portfolioItem: PortfolioItem, userSettings: UserSettings, portfolio: PortfolioKt?) {
        // An invalid item returns before anything changes, so the views and stored item keep the
        // previous row's content.
        if (!portfolioItem.isValid) return
        this.portfolioItem = portfolioItem
        val onOrderCount = portfolioItem.onOrderCount
        if (onOrderCount > 0) {
            actionOpenOrders.visibility = View.VISIBLE
            actionOpenOrders.setOnClickListener {
                // count is read from the stored item when the badge is tapped, while onOrderCount
                // is the value captured at this bind.
                this@PortfolioItemHolder.portfolioItem?.run {
                    showOpenOrdersCount(count, onOrderCount)
                }
            }
        } else {
            actionOpenOrders.visibility = View.GONE
        }
        PortfolioItem.loadCoinIcon(portfolioItem, icon)
        // Without a portfolio, the item's share is measured against the value of all portfolios
        // combined.
        val altfolioPrice = portfolio?.getPriceConverted(userSettings, userSettings.currency)
                ?: PortfoliosManager.calculatePortfoliosValuesConverted(userSettings,
                userSettings.currency).price
        val currency = userSettings.currency
        // The result is a percent: an item worth 250 in a portfolio worth 1000 gives 250 / 1000 *
        // 100 = 25.0, shown as a 25 progress bar and "25%" text.
        val coinPercentInPortfolio = portfolioItem
                .getTotalPriceConverted(userSettings, currency) / altfolioPrice * 100
        // Percentage mode puts the share in the count field, hides the total and profit, and swaps
        // which percent view is shown.
        if (UserPref.isPercentageHoldingsEnabled()) {
            progressLineChartPrice.visibility = View.VISIBLE
            progressLineChartPrice.progress = coinPercentInPortfolio.toInt()
            count.text = FormatterUtils.formatBigPrice(coinPercentInPortfolio) + "%"
            // INVISIBLE rather than GONE keeps the row layout the same size in both modes.
            total.visibility = View.INVISIBLE
            profitTextView.visibility = View.INVISIBLE
            percentageTextView.visibility = View.VISIBLE
            percentTextView.visibility = View.GONE
        } else {
            count.text = FormatterUtils.formatDoubleCount(portfolioItem.count)
            total.visibility = View.VISIBLE
            profitTextView.visibility = View.VISIBLE
            progressLineChartPrice.visibility = View.GONE
            percentageTextView.visibility = View.GONE
            percentTextView.visibility = View.VISIBLE
            val totalValue = portfolioItem.getTotalPriceConverted(userSettings, currency)
            total.text = FormatterUtils.formatPriceWithSign(totalValue, currency)
        }
        name.text = portfolioItem.coinSymbol
        var priceValue = portfolioItem.getPriceConverted(userSettings, currency)
        val priceString = FormatterUtils.formatPriceWithSign(priceValue, currency)
        val profitValue = portfolioItem.getProfitConverted(userSettings, currency, UserPref.getProfitTypeChart())
        val profitPrecentValue = portfolioItem.getProfitPercentConverted(currency, UserPref.getProfitTypeChart())
        // A NaN or infinite percent is shown as 0.0 instead.
        val profitPercent = if (profitPrecentValue.isNaN() || profitPrecentValue.isInfinite()) 0.0 else profitPrecentValue
        profitTextView.setText(FormatterUtils.formatPriceWithSign(profitValue, currency), profitValue)
        // Both percent views get the same text, and only the one made visible above is seen. The
        // colour comes from the profit amount, not the percent.
        percentTextView.setTextWithIcon(FormatterUtils.formatPercent(profitPercent, true), profitValue)
        percentageTextView.setTextWithIcon(FormatterUtils.formatPercent(profitPercent, true), profitValue)
        // The price is coloured by the coin's 24-hour change, not by the portfolio profit.
        price.setText(priceString, portfolioItem.coinPCh24h)
    }

}
