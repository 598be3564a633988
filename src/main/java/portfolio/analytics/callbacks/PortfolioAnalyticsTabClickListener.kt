package portfolio.analytics.callbacks

import android.view.View
import app.ui.binding.DashboardBinding2
import com.fenmetix.crypto.portfolio_analytics.components.PortfolioAnalyticsActivity

/**
 * A section button tapped on PortfolioAnalyticsActivity shows its page (the pager's page at the button's index).
 */
class PortfolioAnalyticsTabClickListener(
    private val activity: PortfolioAnalyticsActivity,
    private val binding: DashboardBinding2,
    private val index: Int,
    private val radioButton: View
) : (View) -> Unit {
    override fun invoke(view: View) {
        if (binding.vpPortfolioCharts.currentItem != index) binding.vpPortfolioCharts.currentItem = index
    }
}
