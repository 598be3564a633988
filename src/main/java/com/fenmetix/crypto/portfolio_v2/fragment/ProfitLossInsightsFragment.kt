/*
 * Fills the insights sheet's five rows from the model given to the constructor, and wires each
 * row's info button and the action button. The model exists only as a constructor argument, so a
 * fragment created by the no-argument constructor has none and closes itself.
 */
package com.fenmetix.crypto.portfolio_v2.fragment

import android.os.Bundle
import android.view.View
import app.portfolio.model.ProfitLossInsightsPageModel
import app.portfolio.ui.ProfitLossInfoActions
import app.portfolio.ui.ProfitLossInsightsBindingInflater
import app.ui.binding.ProfitLossInsightsBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.base.BaseBottomSheetFragment
import kotlinx.coroutines.future.LambdaDispatcher

/**
 * The profit/loss insights sheet of the Portfolio tab's selection ([profitLossModel], PortfolioViewModel's
 * InsightsLoadJob): the change over the range shown (when it has a chart), total return, realized and unrealized
 * gains, and total cost; each row's info opens its explanation; the button runs [onActionClick] and closes the
 * sheet.
 */
class ProfitLossInsightsFragment(
    val profitLossModel: ProfitLossInsightsPageModel?,
    val onActionClick: (() -> Any)?,
) : BaseBottomSheetFragment<ProfitLossInsightsBinding>(ProfitLossInsightsBindingInflater) {

    /**
     * Gives a null model and a null action, which makes onViewCreated dismiss the sheet.
     */
    constructor() : this(null, null)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a model the sheet is dismissed and the method returns before any binding field
        // is touched.
        val model = profitLossModel ?: run {
            dismissAllowingStateLoss()
            return
        }
        with(binding) {
            // The row is still filled when hidden, so showCurrent controls only whether it is
            // visible.
            rowCurrentValue.visibility = if (model.showCurrent) View.VISIBLE else View.GONE
            rowCurrentValue.title = model.currentTitle
            rowCurrentValue.setProfitPercent(model.currentPl)
            rowTotalReturn.title = getString(R.string.portfolio_pl_insights_total_return)
            rowTotalReturn.setProfitPercent(model.allPl)
            rowRealizedGains.title = getString(R.string.portfolio_pl_insights_realized)
            rowRealizedGains.setProfitPercent(model.realizedPl)
            rowUnrealizedGains.title = getString(R.string.portfolio_pl_insights_unrealized)
            rowUnrealizedGains.setProfitPercent(model.unrealizedPl)
            rowHolding.title = getString(R.string.portfolio_pl_insights_holding)
            // The holding row shows the formatted total cost as a value, unlike the other rows,
            // which show a profit percent.
            rowHolding.setValue(model.formattedTotalCost)
            // Each row gets its own ProfitLossInfoActions kind (0 to 4), built from the same
            // binding and fragment.
            rowTotalReturn.setOnInfoListener(ProfitLossInfoActions(this, this@ProfitLossInsightsFragment, 0))
            rowUnrealizedGains.setOnInfoListener(ProfitLossInfoActions(this, this@ProfitLossInsightsFragment, 1))
            rowHolding.setOnInfoListener(ProfitLossInfoActions(this, this@ProfitLossInsightsFragment, 2))
            rowRealizedGains.setOnInfoListener(ProfitLossInfoActions(this, this@ProfitLossInsightsFragment, 3))
            rowCurrentValue.setOnInfoListener(ProfitLossInfoActions(this, this@ProfitLossInsightsFragment, 4))
            // LambdaDispatcher kind 27
            val onButton = LambdaDispatcher(this@ProfitLossInsightsFragment, 27)
            // Every click goes through the one dispatcher made above, not a new one per click.
            button.setOnClickListener { onButton(it) }
        }
    }
}
