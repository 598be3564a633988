/*
 * Forwards the request to repository.fetchPortfolioSelection with the view model's selection type
 * and shared token added.
 */
package app.portfolio3

import app.portfolio.PortfolioHistoryRequestDTO

internal suspend fun PortfolioHistoryViewModel.loadPortfolioSelection(
    selectionRequest: PortfolioHistoryRequestDTO,
) = repository.fetchPortfolioSelection(selectionRequest, selectionType, sharedToken)
