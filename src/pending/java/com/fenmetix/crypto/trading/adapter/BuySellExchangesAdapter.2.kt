// The rest of BuySellExchangesAdapter: the rows' clicks wait for trading.TradingActivity (placing an order on a
// connected exchange: trade.*, utils.TradeDelegate... missing), portfolio.create_update_portfolio.
// CreateOrUpdatePortfolioManager (its Create*/CreateOrUpdatePortfolioActivity screens) and trading.fiat.BuyWithFiatActivity
// (app.common.core.* missing), all pending.
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.portfolio.create_update_portfolio.CreateOrUpdatePortfolioManager
import com.fenmetix.crypto.trading.TradingActivity
import com.fenmetix.crypto.trading.fiat.BuyWithFiatActivity

// ExchangeViewHolder.bind, after bestPrice.visibility:
            itemView.setOnClickListener {
                it.context.startActivity(
                    if (isConnected) {
                        AnalyticsUtil.trackTradeFromSelected(coin.identifier, exchange.id)
                        TradingActivity.createIntent(itemView.context, exchange, coin, isBuy)
                    } else {
                        CreateOrUpdatePortfolioManager.createIntent(
                            itemView.context,
                            PortfolioKt.Type.API_KEY,
                            "trading",
                            exchange.id
                        )
                    }
                )
            }

// BuyWithFiatViewHolder.bind:
            itemView.setOnClickListener {
                AnalyticsUtil.trackBuyWithFiatClicked(coin.identifier)
                it.context.startActivity(BuyWithFiatActivity.createIntent(it.context, coin))
            }
