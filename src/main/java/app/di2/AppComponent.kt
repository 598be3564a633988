package app.di2

import app.home.actions.PortfolioApi
import app.portfolio2.PortfolioCache
import app.session.UserSession
import com.google.gson.Gson
import javax.inject.Provider
import portfolio.widget.PortfolioWidgetBuilder

/**
 * The app-wide objects the portfolio widgets' refresh takes (PortfolioWidgetRefresher casts the app's entry point to
 * it): the JSON reader, the portfolio cache (the account's portfolios), the signed-in session and the widget record
 * builder; and the market API loadTotalMarketWidgetData takes.
 */
interface AppComponent {
    fun gsonCode(): Provider<Gson>

    fun clientCode(): Provider<PortfolioCache>

    fun userSessionCode(): UserSession

    fun portfolioWidgetBuilder(): PortfolioWidgetBuilder

    /** The market API the total-market widget's load takes (loadTotalMarketWidgetData). */
    fun createConverter(): PortfolioApi
}
