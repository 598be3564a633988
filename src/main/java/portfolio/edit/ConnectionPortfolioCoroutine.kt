/*
 * Looks up the support portfolio for the edited portfolio's connection and maps it to a
 * ConnectionPortfolio, returning null when there is no connection id or the lookup finds nothing.
 */
package portfolio.edit

import app.mapping.ModelMapper
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio

internal suspend fun EditPortfolioViewModel.fetchConnectionPortfolio(): ConnectionPortfolio? {
    val connectionId = portfolio.connectionModel?.id ?: return null
    val supportPortfolio = portfolioTracker.fetchSupportPortfolio(connectionId)
    return supportPortfolio?.let { ModelMapper.toConnectionPortfolio(it) }
}
