package selection

import com.fenmetix.crypto.portfolio_analytics.components.PortfolioAnalyticsActivity
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import com.fenmetix.crypto.portfolio_v2.selection_view.PortfolioSelectionView

/**
 * An entry picked in the analytics screen's portfolio selector (PortfolioAnalyticsActivity, kind 8) becomes the
 * screen's portfolio (PortfolioAnalyticsActivity.selectPortfolio); the selector stays off until the pages load for
 * it.
 */
class ItemSelectedHandler(
    private val kind: Int,
    private val activity: PortfolioAnalyticsActivity,
    private val selectionView: PortfolioSelectionView
) : (PortfolioSelectionModel) -> Unit {
    override fun invoke(model: PortfolioSelectionModel) {
        when (kind) {
            8 -> {
                selectionView.isEnabled = false
                activity.selectPortfolio(model)
            }
        }
    }
}
