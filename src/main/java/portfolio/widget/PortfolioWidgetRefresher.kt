/*
 * Refreshes every placed portfolio widget for a background worker: it syncs the widget list, works
 * out which portfolio ids to request, waits for sign-in when the user is logged in, fetches
 * profit/loss values and coins in parallel on the IO dispatcher, then builds, saves, sizes and
 * redraws each widget. Both fetches finish before any widget is touched, and an exception from
 * either propagates out instead of a result.
 */
package portfolio.widget

import android.appwidget.AppWidgetManager
import android.os.Build
import app.analytics.AppPreferences
import app.analytics.getPortfolioIdsList
import app.analytics.isLoggedIn
import app.callbacks.PortfolioWidgetRepository
import app.common.CurrencyFormatter
import app.common.WidgetHelper
import app.di2.AppComponent
import app.locator.ServiceLocator
import widget.WidgetTheme
import app.network.cache.PortfolioWidgetHelper
import app.widget.WidgetModelHolder
import androidx.work.ListenableWorker.Result.Success as WorkerSuccessResult
import com.fenmetix.crypto.R
import com.fenmetix.crypto.appwidget.portfolio.PortfolioWidgetWorker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class PortfolioWidgetRefresher(private val worker: PortfolioWidgetWorker) {

    suspend fun refresh(scope: CoroutineScope): WorkerSuccessResult {
        val widgets = WidgetHelper.syncWidgets(worker.applicationContext)
        // With no widgets nothing is fetched, and the work still counts as a success.
        if (widgets.isEmpty()) return WorkerSuccessResult()

        val appComponent = ServiceLocator.lookup(
            worker.applicationContext,
            WidgetModelHolder::class.java
        ) as AppComponent
        val portfolioRepository = PortfolioWidgetRepository(appComponent.gsonCode().get())
        val client = appComponent.clientCode().get()

        // Portfolios missing from the saved id list fall back to "all"
        val ids = widgets.map {
            // toSet drops duplicates, e.g. widgets on portfolios A, A and all request just A and
            // all.
            if (it.isAllPortfolio()) "all"
            else if (AppPreferences.getPortfolioIdsList().contains(it.portfolio))
                it.portfolio else "all"
        }.toSet()

        // Sign-in is awaited before either request starts; logged-out users skip it.
        if (AppPreferences.isLoggedIn()) {
            appComponent.userSessionCode().awaitSignIn(false)
        }

        // Both requests are started before the first await, so they overlap.
        val valuesDef = scope.async(Dispatchers.IO) {
            portfolioRepository.fetchPortfolioPl(ids)
        }
        val coinsDef = scope.async(Dispatchers.IO) { client.fetchPortfolioCoins() }

        val currencies = valuesDef.await()
        val coins = coinsDef.await()

        val localAppComponent = ServiceLocator.lookup(
            worker.applicationContext,
            WidgetModelHolder::class.java
        )
        widgets.forEach { widget ->
            val widgetBuilder = (localAppComponent as AppComponent).portfolioWidgetBuilder()
            // A null profit type is passed as all; each widget gets its own builder from the
            // component.
            val portfolioWidget = widgetBuilder.buildWidgetData(
                currencies,
                coins,
                widget.profitType ?: "all",
                widget.identifier,
                WidgetTheme.fromName(widget.backgroundResName),
                widget.portfolio,
                widget.showCoins,
                widget.isSmallLayout,
            )
            WidgetHelper.saveWidget(portfolioWidget)

            val appWidgetManager = AppWidgetManager.getInstance(worker.applicationContext)
            // Coin-list widgets take isSmallLayout from their refreshed size and the others from
            // their refreshed layout mode; a null result keeps the built value.
            if (portfolioWidget.showCoins) {
                val sizableWidget = WidgetHelper.refreshWidgetSize(
                    worker.applicationContext,
                    portfolioWidget.identifier
                )
                sizableWidget?.let { portfolioWidget.isSmallLayout = it.isSmallLayout }
            } else {
                val layoutModeWidget = WidgetHelper.refreshWidgetLayoutMode(
                    worker.applicationContext,
                    portfolioWidget.identifier
                )
                layoutModeWidget?.let { portfolioWidget.isSmallLayout = it.isSmallLayout }
            }
            if (portfolioWidget.showCoins) {
                PortfolioWidgetHelper.updateWidget(
                    worker.applicationContext,
                    appWidgetManager,
                    portfolioWidget,
                    100
                )

                // Before Android 12 (API 31) the asset list's data is also flagged as changed, so
                // the collection view reloads.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    appWidgetManager.notifyAppWidgetViewDataChanged(
                        portfolioWidget.identifier,
                        R.id.lvPortfolioAsset
                    )
                }
            } else {
                // Widgets without a coin list are redrawn through CurrencyFormatter instead.
                CurrencyFormatter.updatePortfolioWidget(
                    worker.applicationContext,
                    appWidgetManager,
                    portfolioWidget
                )
            }
        }
        return WorkerSuccessResult()
    }

}
