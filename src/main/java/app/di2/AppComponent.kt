package app.di2

import app.portfolio2.PortfolioCache
import app.session.UserSession
import com.google.gson.Gson
import javax.inject.Provider
import portfolio.widget.PortfolioWidgetBuilder

/**
 * Written from its caller (alerts_widgets_notif s26: the first commit's PortfolioWidgetRefresher, which casts the
 * app's entry point to it): the app-wide objects the portfolio widgets' refresh takes, the JSON reader, the
 * portfolio cache (the account's portfolios), the signed-in session and the widget record builder.
 */
interface AppComponent {
    fun gsonCode(): Provider<Gson>

    fun clientCode(): Provider<PortfolioCache>

    fun userSessionCode(): UserSession

    fun portfolioWidgetBuilder(): PortfolioWidgetBuilder
}
