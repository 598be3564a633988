// The rest of BuySellExchangesAdapter: the exchange rows' click waits for trading.TradingActivity (placing an order
// on a connected exchange: trade.*, utils.TradeDelegate... missing) and portfolio.create_update_portfolio.
// CreateOrUpdatePortfolioManager (its Create*/CreateOrUpdatePortfolioActivity screens), both pending.
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.portfolio.create_update_portfolio.CreateOrUpdatePortfolioManager
import com.fenmetix.crypto.trading.TradingActivity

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

