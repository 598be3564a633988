package analyticsui

import android.view.View
import com.fenmetix.crypto.portfolio_analytics.components.PortfolioAnalyticsActivity
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel

/**
 * The analytics screen's observers and taps (PortfolioAnalyticsActivity), one kind per use: 0 a section's empty state
 * and 1 the plan's status changed (the pages are told again), 2 / 4 the portfolio / network selector tapped (its
 * entries listed; kind 4 hands it the view model's network entries, which buildSelections fills), 5 the portfolios
 * listed (the portfolio selector takes them and shows the selected one), 6 the selected network entry published (the
 * network selector shows it, or hides without one; a pick's pages reload through kind 0, as changeSelection sets the
 * empty state).
 */
class PortfolioAnalyticsActions(
    private val activity: PortfolioAnalyticsActivity,
    private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0, 1 -> activity.updateFragments()
            2 -> activity.binding.portfolioSelectionView.showItems()
            4 -> activity.binding.networkSelectionView.run { setItems(activity.viewModel.selections); showItems() }
            5 -> {
                @Suppress("UNCHECKED_CAST")
                val portfolios = value as List<PortfolioSelectionModel>
                val selectionView = activity.binding.portfolioSelectionView
                selectionView.setItems(portfolios)
                portfolios.firstOrNull { it.selected }?.let { selectionView.setSelection(it) }
                selectionView.visibility = if (portfolios.isEmpty()) View.GONE else View.VISIBLE
            }
            6 -> {
                val selected = value as PortfolioSelectionModel?
                val selectionView = activity.binding.networkSelectionView
                selectionView.visibility = if (selected == null) View.GONE else View.VISIBLE
                selected?.let { selectionView.setSelection(it) }
            }
        }
    }
}
