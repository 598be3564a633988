package app.portfolio.history

import app.analytics.DateFormats
import app.analytics.setMargins
import app.portfolio.filter.PortfolioHistoryFilterBaseController

/**
 * Holds the chosen date range; 0 means no date chosen for either end.
 */
class PortfolioHistoryFilterDateController : PortfolioHistoryFilterBaseController() {

    var fromDate: Long = 0
    var toDate: Long = 0
    var fromPicked = false
    var toPicked = false

    //restoreState
    override fun restoreState(bundle: android.os.Bundle?) {
        // A null bundle leaves the dates and views unchanged.
        if (bundle != null) {
            fromDate = bundle.getLong("extra_key_from")
            toDate = bundle.getLong("extra_key_to")
            updateViews()
        }
    }

    fun updateViews() {
        val binding = binding as app.ui.binding.PortfolioHistoryFilterDateBinding

        if (fromDate != 0L) {
            binding.tvPortfolioHistoryFilterDateFrom.text = DateFormats.dateFormat.get().format(java.util.Date(fromDate))
            // The tint is posted 50 ms later instead of applied at once; only the text and color
            // change in this pass.
            android.os.Handler(android.os.Looper.myLooper()!!).postDelayed(PortfolioHistoryFilterTextRunnable(binding, 0), 50L)
            app.analytics.setTextColorRes(binding.tvPortfolioHistoryFilterDateFrom, 2130969038)
        } else {
            binding.tvPortfolioHistoryFilterDateFrom.setText(2132020221)
            app.analytics.tintCompoundDrawables(binding.tvPortfolioHistoryFilterDateFrom, 2130969285)
            app.analytics.setTextColorRes(binding.tvPortfolioHistoryFilterDateFrom, 2130969285)
        }

        if (toDate != 0L) {
            binding.tvPortfolioHistoryFilterDateTo.text = DateFormats.dateFormat.get().format(java.util.Date(toDate))
            android.os.Handler(android.os.Looper.myLooper()!!).postDelayed(PortfolioHistoryFilterTextRunnable(binding, 1), 50L)
            app.analytics.setTextColorRes(binding.tvPortfolioHistoryFilterDateTo, 2130969038)
        } else {
            binding.tvPortfolioHistoryFilterDateTo.setText(2132020221)
            app.analytics.tintCompoundDrawables(binding.tvPortfolioHistoryFilterDateTo, 2130969285)
            app.analytics.setTextColorRes(binding.tvPortfolioHistoryFilterDateTo, 2130969285)
        }

        val buttonsBinding = this.binding as app.ui.binding.PortfolioHistoryFilterDateBinding
        val btnReset = buttonsBinding.btnPortfolioHistoryFilterDateReset
        val btnDone = buttonsBinding.btnPortfolioHistoryFilterDateDone
        // With no dates the reset button hides and Done is centered with 36dp margins, enabled
        // only when both picked flags are set.
        if (fromDate == 0L && toDate == 0L) {
            app.analytics.hideView(btnReset)
            val margin = app.analytics.dpToPixels(requireContext(), 36)
            btnDone.setMargins(left = margin, right = margin)
            btnDone.isEnabled = fromPicked && toPicked
        } else {
            app.analytics.showView(btnReset)
            btnReset.setMargins(
                left = app.analytics.dpToPixels(requireContext(), 16),
                right = app.analytics.dpToPixels(requireContext(), 24)
            )
            btnDone.setMargins(left = 0, right = app.analytics.dpToPixels(requireContext(), 16))
            val args = arguments
            val args1 = arguments
            // If the dates still equal the ones passed in, Done needs both dates and, when the end
            // was picked, the start picked too; after any change it needs only both dates set.
            btnDone.isEnabled =
                if (args != null && fromDate == args.getLong("extra_key_from") && args1 != null && toDate == args1.getLong("extra_key_to")) {
                    fromDate != 0L && toDate != 0L && (!toPicked || fromPicked)
                } else {
                    fromDate != 0L && toDate != 0L
                }
        }
    }
}
