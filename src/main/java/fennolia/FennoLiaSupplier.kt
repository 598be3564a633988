/*
 * Either builds the fields adapter (index 0) or, for any other index, starts the view model's
 * checks and rebuilds the connect-and-merge candidates. The adapter receives four callbacks that
 * point back into the same fragment: removal, QR scan and currency choice go through ClickHandler.
 * The rebuild happens only when no existing portfolio is set. It turns each portfolio on the
 * current connection into a model priced in the user's currency, then sets mutableCompleted to
 * whether any candidate was found.
 */
package fennolia

import teltara.FennoLiaFieldAdapter2
import app.ui.callbacks.ActionHandler
import com.fenmetix.crypto.portfolio.connection.multi_wallet.fragment.FennoLiaConnectionFragment
import app.portfolio6.FennoLiaViewModel
import app.ui.common.ConnectionIdFilter
import app.util.CommonUtils
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.portfolio_v2.model.PortfolioConnectAndMergeModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType

// Supplies the fields adapter (index 0) or starts the page's checks and reloads the connect-and-merge candidates (1).
class FennoLiaSupplier(
    val fragment: FennoLiaConnectionFragment,
    val index: Int
) : () -> Any? {

    override fun invoke(): Any? {
        when (index) {
            // The ClickHandler indexes map to branches: 9 falls to the currency chooser, 0 removes
            // a field and 1 opens the scanner.
            0 -> return FennoLiaFieldAdapter2(
                ActionHandler(fragment, 16),
                ClickHandler(fragment, 9),
                ClickHandler(fragment, 0),
                ClickHandler(fragment, 1)
            )

            else -> {
                // Checks start every time; when existingPortfolio is set, the candidate list is
                // left exactly as it was.
                fragment.viewModel.startChecks()
                val viewModel = fragment.viewModel
                if (viewModel.existingPortfolio == null) {
                    val connections = viewModel.cachedNetworks
                    // The cached list is cleared and refilled in place, so anything holding that
                    // list sees the new contents.
                    connections.clear()
                    val currency = UserSettings.get().getCurrencySymbol()
                    val connectionList =
                        viewModel.portfolioRepository.filterPortfolios(
                            PortfolioSelectionType.MY_PORTFOLIOS,
                            ConnectionIdFilter(viewModel.connectionPortfolio.id)
                        ).map { portfolio ->
                            val holdings = portfolio.price ?: emptyMap()
                            val subPortfolios = portfolio.subPortfolios
                            // A parent portfolio's total is the sum of its sub-portfolios.
                            val total = if (subPortfolios != null) {
                                var sum = 0.0
                                for (subPortfolio in subPortfolios) {
                                    // A sub-portfolio without a price, or without this currency,
                                    // adds 0: subs worth 10.5 and nothing give 10.5. When
                                    // subPortfolios is non-null, the parent's own price is
                                    // ignored, and an empty list gives 0.
                                    sum += subPortfolio.price?.get(currency) ?: 0.0
                                }
                                sum
                            } else {
                                // If the currency is missing from the holdings, the total is 0.0.
                                holdings[currency] ?: 0.0
                            }
                            val id = portfolio.id
                            // Without a stored icon, the connection's icon stands for it.
                            val icon = portfolio.customIcon ?: viewModel.connectionPortfolio.image
                            val name = portfolio.name
                            val model =
                                PortfolioConnectAndMergeModel(
                                    id,
                                    icon,
                                    name,
                                    CommonUtils.formatPriceWithSign(total),
                                    portfolio.connectionDTO?.id
                                )
                            model
                        }
                    connections.addAll(connectionList)
                    // This is true only when at least one candidate was built.
                    viewModel.mutableCompleted.value =
                        !connections.isEmpty() && viewModel.existingPortfolio == null
                }
                // The rebuild branch returns Unit because this supplier is run for its side
                // effects.
                return Unit
            }
        }
    }
}
