package app.di2

import app.home.actions.PortfolioApi
import app.portfolio2.PortfolioCache
import app.session.UserSession
import com.google.gson.Gson
import javax.inject.Provider
import portfolio.widget.PortfolioWidgetBuilder

/**
 * Written from its caller (alerts_widgets_notif s26: the first commit's PortfolioWidgetRefresher, which casts the
 * app's entry point to it): the app-wide objects the portfolio widgets' refresh takes, the JSON reader, the
 * portfolio cache (the account's portfolios), the signed-in session and the widget record builder; and the market
 * API the first commit's loadTotalMarketWidgetData takes.
 */
interface AppComponent {
    fun gsonCode(): Provider<Gson>

    fun clientCode(): Provider<PortfolioCache>

    fun userSessionCode(): UserSession

    fun portfolioWidgetBuilder(): PortfolioWidgetBuilder

    /** The market API the total-market widget's load takes (the first commit's loadTotalMarketWidgetData). */
    fun createConverter(): PortfolioApi
}
