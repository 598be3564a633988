/*
 * Tints the compound drawables of the from field (kind 0) or the to field (any other kind) with
 * the accent color, posted with a delay from updateViews.
 */
package app.portfolio.history

class PortfolioHistoryFilterTextRunnable(
    private val binding: app.ui.binding.PortfolioHistoryFilterDateBinding,
    private val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> app.analytics.tintCompoundDrawables(binding.tvPortfolioHistoryFilterDateFrom, com.fenmetix.crypto.R.attr.accentColor) // attr 2130968873
            else -> app.analytics.tintCompoundDrawables(binding.tvPortfolioHistoryFilterDateTo, com.fenmetix.crypto.R.attr.accentColor)
        }
    }
}
