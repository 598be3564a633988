/*
 * Deletes a portfolio: it removes the portfolio from the repository on the IO dispatcher, clears
 * any stored selection that points at it, records the deletion, then posts its id.
 */
package portfolio.edit

import app.analytics.AnalyticsTracker
import app.analytics.AppPreferences
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import kotlinx.coroutines.withContext

internal suspend fun EditPortfolioViewModel.savePortfolio(model: PortfolioModel) {
    loading.postValue(true)
    withContext(dispatcher.IO) {
        portfolioRepository.deletePortfolio(model.id)
        portfolioRepository.removePortfolio(model.id, model.selectionType)
    }
    // Clear stored selections that still point to this portfolio
    when {
        // The branches exclude each other: when the selected id matches, the main selection is
        // left unchanged even if it matches too.
        AppPreferences.getSelectedPortfolioId() == model.id -> {
            AppPreferences.setSelectedPortfolioId(null)
        }
        AppPreferences.getSelectedMainPortfolioId() == model.id -> {
            AppPreferences.setSelectedMainPortfolioId(null)
            AppPreferences.setSelectedPortfolioId(null)
        }
    }
    AnalyticsTracker.trackPortfolioDeleted(
        model.connectionModel?.id,
        model.selectionType.name.lowercase(),
        null
    )
    portfolioIdMutable.postValue(model.id)
}
