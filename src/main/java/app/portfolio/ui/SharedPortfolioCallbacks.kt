/*
 * Handles two events for a SharedPortfolioFragment, chosen by caseIndex. Case 0 takes a Boolean
 * that switches the header between full and reduced detail. Any other index takes text to share
 * through a chooser titled with the share-via string.
 */
package app.portfolio.ui

import androidx.core.view.isVisible
import app.analytics.hideView as hide
import app.analytics.requireFragmentDpToPixels
import app.analytics.setLayoutHeight
import app.analytics.shareText
import app.analytics.showView as show
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.fragment.SharedPortfolioFragment

class SharedPortfolioCallbacks(
    val fragment: SharedPortfolioFragment,
    val caseIndex: Int
) : (Any?) -> Unit {

    override fun invoke(p: Any?) {
        when (caseIndex) {
            0 -> applyHeaderState(p as Boolean)
            else -> {
                val text = p as String
                val title = fragment.getString(R.string.label_share_via)
                fragment.requireContext().shareText(text, title)
            }
        }
    }

    /**
     * With hideDetails true the header shrinks: loading stops, the total text is set to 13 sp, the
     * app bar becomes 154 dp, and tabs and totals are hidden. With false only the chart,
     * profit-and-loss row and network selector are shown, and the sizes, tabs and totals keep
     * whatever state they had.
     */
    private fun applyHeaderState(hideDetails: Boolean) {
        val f = fragment
        with(f) {
            if (hideDetails) {
                setLoadingState(false)
                refreshHeader()
                binding().layoutPortfoliosHeader.tvPortfolioTotalValue.textSize = 13f
                binding().portfoliosAppBarLayout.setLayoutHeight(requireFragmentDpToPixels(154))
                binding().tabLayoutPortfolios.hide()
                binding().tabLayoutPortfoliosShimmer.hide()
            }
            binding().layoutPortfoliosHeader.chartPortfolios.isVisible = !hideDetails
            binding().layoutPortfoliosHeader.containerPortfoliosHeaderSync.hide()
            binding().layoutPortfoliosHeader.layoutPortfolioProfitLossValue.isVisible = !hideDetails
            if (hideDetails) {
                binding().layoutPortfoliosHeader.layoutPortfolioTotalValue.hide()
                binding().tvPortfolioTotalValueCollapsed.hide()
                binding().layoutPortfoliosHeader.networkSelectionView.hide()
            } else {
                binding().layoutPortfoliosHeader.networkSelectionView.show()
            }
        }
    }
}
