/*
 * Handles events from the profit/loss section, chosen by [kind]. Kind 0 takes a tab index and
 * enables pull-to-refresh only for index 0. Kind 1 clicks the header's profit/loss view. Kind 2
 * and all other kinds click the profit/loss arrow, and only while it is visible.
 */
package app.portfolio.ui

import androidx.core.view.isVisible
import app.ui.binding.PortfolioScreenBinding

class ProfitLossSectionClick(
    private val kind: Int,
    private val binding: PortfolioScreenBinding,
) : Function1<Any?, Unit> {

    override fun invoke(it: Any?) {
        when (kind) {
            0 -> {
                val index = it as Int
                // For example, index 0 enables refresh, and index 1 or higher disables it.
                binding.refreshLayout.setRefreshEnabled(index == 0)
            }
            1 -> binding.headerBinding.profitLossView.performClick()
            2 -> binding.headerBinding.run {
                if (ivPortfolioProfitLossArrow.isVisible) {
                    ivPortfolioProfitLossArrow.performClick()
                }
            }
            else -> binding.headerBinding.run {
                if (ivPortfolioProfitLossArrow.isVisible) {
                    ivPortfolioProfitLossArrow.performClick()
                }
            }
        }
    }
}
