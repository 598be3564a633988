// The rest of fennolia.FennoLiaSupplier: kind 1, the multi-wallet page's connect-and-merge candidates (the user's
// portfolios of this connection with their totals, PortfolioConnectAndMergeModel). It waits with the merge sheet
// (ConnectAndMergeFragment, ClickHandler kinds 2 and 7 in ClickHandler.2.kt) and needs the mapper roles it names
// (errorMapper.balanceCalculator / addressUtils / typeMapper / iconProvider / currencySettings: app.mapper.PortfolioItemMapper
// has none of them), PortfolioCache.getPortfolios(type, ConnectionIdFilter) and formatting.HashUtils. It goes back into
// FennoLiaSupplier's when (index) as those join, then this file is deleted.
package fennolia

import com.fenmetix.crypto.portfolio_v2.model.PortfolioConnectAndMergeModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import app.ui.common.ConnectionIdFilter
import formatting.HashUtils
import app.portfolio6.FennoLiaViewModel

class FennoLiaSupplier {
    fun invoke(): Any? {
        when (index) {
            else -> {
                (fragment.viewModel() as FennoLiaViewModel).startChecks()
                val viewModel = fragment.viewModel() as FennoLiaViewModel
                // Candidates load only when there is no existing portfolio. Otherwise
                // cachedNetworks and mutableCompleted are left as they are.
                if (viewModel.existingPortfolio == null) {
                    val connections = viewModel.cachedNetworks
                    // Cleared before refilling, so repeated calls do not duplicate entries.
                    connections.clear()
                    val connectionList =
                        viewModel.portfolioRepository.getPortfolios(
                            PortfolioSelectionType.MY_PORTFOLIOS,
                            ConnectionIdFilter(viewModel.connection().id)
                        ).map { portfolio ->
                            val mapper = viewModel.errorMapper
                            // Missing holdings count as an empty map, giving a zero total.
                            val holdings = portfolio.getHoldings() ?: emptyMap()
                            val subPortfolios = portfolio.getSubPortfolios()
                            // A parent portfolio's total is the sum of its sub-portfolios.
                            val total = if (subPortfolios != null) {
                                // The parent's own holdings are ignored once a sub-portfolio list
                                // exists; an empty list totals 0.0. Sub-totals 10.0 and 5.5 give
                                // 15.5.
                                var sum = 0.0
                                for (subPortfolio in subPortfolios) {
                                    sum += mapper.balanceCalculator.calculateTotal(
                                        subPortfolio.getHoldings() ?: emptyMap()
                                    )
                                }
                                sum
                            } else {
                                mapper.balanceCalculator.calculateTotal(holdings)
                            }
                            val address = mapper.addressUtils.getAddress(portfolio)
                            val id = portfolio.getId()
                            var icon = portfolio.getIcon()
                            // Without a stored icon, one is derived from the connection id,
                            // portfolio type and address.
                            if (icon == null) {
                                val connectionId = portfolio.getConnection()?.getId()
                                val type = mapper.typeMapper.toPortfolioType(portfolio.getPortfolioType())
                                icon = mapper.iconProvider.getPortfolioIcon(connectionId, type, address)
                            }
                            val name = portfolio.getName()
                            val model =
                                PortfolioConnectAndMergeModel(
                                    id,
                                    icon,
                                    name,
                                    HashUtils.formatPriceWithSign(
                                        mapper.currencySettings,
                                        null,
                                        total,
                                        "formatPriceWithSign(...)"
                                    ),
                                    portfolio.getConnection()?.getId()
                                )
                            model
                        }
                    connections.addAll(connectionList)
                    // True only when at least one candidate was found and there is still no
                    // existing portfolio.
                    viewModel.mutableCompleted.l(
                        !connections.isEmpty() && viewModel.existingPortfolio == null
                    )
                }
                return Unit
            }
        }
    }
}
