package fennolia

import adapter.MultiWalletFieldAdapter
import app.ui.callbacks.ActionHandler
import com.fenmetix.crypto.portfolio.connection.multi_wallet.fragment.FennoLiaConnectionFragment
import com.fenmetix.crypto.portfolio_v2.model.PortfolioConnectAndMergeModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import app.ui.common.ConnectionIdFilter
import formatting.HashUtils
import app.portfolio6.FennoLiaViewModel

// Supplies the fields adapter (index 0) or reloads the connect-and-merge candidates.
class FennoLiaSupplier(
    val fragment: FennoLiaConnectionFragment,
    val index: Int
) : () -> Any? {

    override fun invoke(): Any? {
        when (index) {
            // The adapter's handlers are action 16 plus callbacks 9 (currency choice), 0 (field
            // removal) and 1 (QR scan).
            0 -> return MultiWalletFieldAdapter(
                ActionHandler(fragment, 16),
                ClickHandler(fragment, 9),
                ClickHandler(fragment, 0),
                ClickHandler(fragment, 1)
            )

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
                // Indexes other than 0 return Unit, not an adapter.
                return Unit
            }
        }
    }
}
