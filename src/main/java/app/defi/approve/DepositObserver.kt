package app.defi.approve

import com.fenmetix.crypto.defi.earn.ActionPortfolioFragment
import com.fenmetix.crypto.models_kt.GasPrices

/**
 * The deposit's own observers of ActionPortfolioFragment: 0 the network's gas prices
 * pick the chosen speed's price, 1 the fiat / coin input switch redraws the fiat values.
 */
class DepositObserver(val fragment: ActionPortfolioFragment, val viewModel: DefiApproveViewModel, val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> (value as GasPrices?)?.let { DefiApproveViewModel.updateGasPrice(viewModel, it) }
            else -> fragment.updateFiatValues()
        }
    }
}
