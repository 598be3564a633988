package portfolio.edit

import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio

internal suspend fun EditPortfolioViewModel.loadConnectionPortfolio(): ConnectionPortfolio? {
    // With no connection model the id is null. No match returns null without mapping.
    val supportPortfolio = connectionPortfoliosRepository.fetchSupportPortfolio(portfolio.connectionModel?.id)
    return supportPortfolio?.let { connectionPortfolioDTOToModelMapper.toConnectionPortfolio(it) }
}
