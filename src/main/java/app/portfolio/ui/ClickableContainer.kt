package app.portfolio.ui

import androidx.core.view.isVisible
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioSelectionFragment

/**
 * PortfolioSelectionHandler's search row setup: the
 * search bar's focus changes, kind 1. While the bar has focus the list is being searched, and edit mode, whose
 * list has no search row (PortfolioListCollector), is not offered.
 */
class ClickableContainer(
    private val fragment: PortfolioSelectionFragment,
    private val kind: Int,
) : (Boolean) -> Unit {

    override fun invoke(hasFocus: Boolean) {
        when (kind) {
            1 -> fragment.binding.editButton.isVisible = !hasFocus
        }
    }
}
