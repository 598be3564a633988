/*
 * Builds, saves and publishes the widget configuration for the portfolio chosen in the view model.
 * On the IO dispatcher it collects the portfolio id of every stored widget and adds the selected
 * id. It fetches P/L for that set in one call and passes the result to the widget builder with the
 * view-model settings. Tracking runs after loading clears.
 */
package portfolio.widget

import app.analytics.AppPreferences
import app.analytics.AnalyticsTracker
import app.analytics.getPortfolioIdsList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SelectedPortfolioLoader(private val viewModel: DorleLorViewModel) {
    suspend fun load() {
        viewModel.loading.value = true
        val widget = withContext(Dispatchers.IO) {
            val context = viewModel.context
            val widgetInfos = PortfolioWidgetStore.load(context.applicationContext)
            // Widgets whose portfolio is no longer known fall back to "all"
            val portfolioIds = widgetInfos.map { info ->
                if (!info.isAllPortfolio() && info.portfolio in AppPreferences.getPortfolioIdsList()) {
                    info.portfolio
                } else {
                    "all"
                }
            }.toSet() + viewModel.selectedPortfolioId
            // Making a set before adding the selected id fetches each portfolio once; e.g. widgets
            // on p1, p1 and an unknown id, with p2 selected, give {p1, all, p2}.
            val portfolioInfos = viewModel.repository.fetchPortfolioPl(portfolioIds)
            viewModel.widgetBuilder.buildWidget(
                portfolioInfos,
                viewModel.portfolios,
                viewModel.profitType,
                viewModel.appWidgetId,
                viewModel.widgetTheme,
                viewModel.selectedPortfolioId,
                viewModel.isCompact,
                viewModel.isVisible
            )
        }

        PortfolioWidgetStore.save(widget)
        viewModel.selectedPortfolio.value = widget
        viewModel.loading.value = false
        AnalyticsTracker.trackWidgetAdded(viewModel.widgetSource, viewModel.widgetTheme)
    }
}
