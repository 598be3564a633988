package app.portfolio.ui

import model.PortfolioSelectionResult
import app.portfolio3.PortfolioSelectionViewModel
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioSelectionFragment

// The rest of PortfolioListCollector: the selection confirmation (any mode but 0), which reports to the
// selection pager's listener (fragment.selectionListener and model.PortfolioSelectionResult, in no file; the pager,
// PortfolioSelectionPagerFragment, is built since portfolio_main s34 and closes itself on a pick). Move it back into PortfolioListCollector when they
// compile, then delete this file.
class PortfolioListCollector(
    private val mode: Int,
    private val viewModel: PortfolioSelectionViewModel,
    private val fragment: PortfolioSelectionFragment
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (mode) {
            else -> {
                // No selected portfolio is reported as an add-portfolio request, and the listener
                // is then always dismissed.
                fragment.viewModel.selectedPortfolio?.let {
                    fragment.selectionListener?.onPortfolioSelected(PortfolioSelectionResult(it))
                } ?: fragment.selectionListener?.onPortfolioSelected(PortfolioSelectionResult(addPortfolio = true))
                fragment.selectionListener?.onDismiss()
            }
        }
    }
}
