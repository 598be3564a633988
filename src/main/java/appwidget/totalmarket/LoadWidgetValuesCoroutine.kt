/*
 * Fetches global market data for the total-market widget by casting the holder to AppComponent,
 * which fails if it is not one.
 */
package appwidget.totalmarket

import app.di2.AppComponent
import app.home.actions.PortfolioApi
import app.widget.WidgetModelHolder
import market.MarketData

suspend fun loadTotalMarketWidgetData(holder: WidgetModelHolder): MarketData {
    val factory: PortfolioApi = (holder as AppComponent).createConverter()
    return factory.fetchGlobalMarkets()
}
