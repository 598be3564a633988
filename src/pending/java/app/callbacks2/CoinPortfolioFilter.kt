/*
 * Serves as one of three callbacks over coin detail state, chosen by kind. The first reacts to a
 * currency value by reloading coin data. The other two test or filter a portfolio's assets against
 * the current coin's identifier.
 */
package app.callbacks2

import androidx.lifecycle.viewModelScope
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import kotlinx.coroutines.launch

class CoinPortfolioFilter(
    private val viewModel: CoinDetailViewModel,
    private val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                viewModel.run {
                    val currency = value as String?
                    if (!autoRefreshEnabled && isAveragePrice) {
                        // Reloads only when auto refresh is off and average price mode is on; the
                        // old job is cancelled before loadJob is replaced, and the flag below is
                        // cleared either way.
                        loadJob?.cancel()
                        loadJob = viewModelScope.launch(
                            block = BadgeSettings(false, viewModel),
                        )
                        loadCoinDescription()
                        // A null currency throws here at the non-null assertion.
                        loadCoinPortfolioBy(currency!!, true)
                        fnCoinCalculator()
                    }
                    autoRefreshEnabled = false
                }
                return Unit
            }

            1 -> {
                // Kind 1 gives true if any asset's coin id equals the coin identifier; other kinds
                // return the matching assets, empty if none; a value that is not a PortfolioModel
                // throws ClassCastException.
                return (value as PortfolioModel).portfolioAssets.any { asset ->
                    asset.coinModel.id == viewModel.coin.identifier
                }
            }

            else -> {
                return (value as PortfolioModel).portfolioAssets.filter { asset ->
                    asset.coinModel.id == viewModel.coin.identifier
                }
            }
        }
    }
}
