// The rest of BuySellExchangesAdapter: a row of an exchange not connected yet opens its connection, which waits for
// portfolio.create_update_portfolio.CreateOrUpdatePortfolioManager (its Create*/CreateOrUpdatePortfolioActivity screens), pending.
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.portfolio.create_update_portfolio.CreateOrUpdatePortfolioManager

// ExchangeViewHolder.bind, the row's click: the connected branch stands in BuySellExchangesAdapter.kt; the first commit's
// click as a whole reads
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
