/*
 * A bottom-sheet page that holds a from/to date range, shows each bound or a placeholder, and
 * enables Reset and Done according to what has changed. On its first run, onViewCreated loads the
 * range from the arguments, wires every control to PortfolioHistoryFilterButtonListener and calls
 * updateViews. restoreState replaces the range from a returned bundle and redraws. The listeners
 * change the range fields and call updateViews again, so the views are always derived from these
 * fields.
 */
package app.portfolio.history

import app.analytics.DateFormats
import app.analytics.setMargins
import app.portfolio.base.PortfolioHistoryFilterBaseController
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.analytics.dpToPixels
import app.analytics.hideView
import app.analytics.showView
import app.ui.binding.PortfolioHistoryFilterDateBinding
import com.fenmetix.crypto.R

class PortfolioHistoryFilterDateController : PortfolioHistoryFilterBaseController() {

    /**
     * Bounds are in epoch milliseconds, with 0 meaning unset.
     */
    var fromDate: Long = 0
    var toDate: Long = 0
    /**
     * Flags read by updateViews to decide whether Done is enabled.
     */
    var fromPicked = false
    var toPicked = false

    //restoreState
    override fun restoreState(bundle: android.os.Bundle?) {
        // A null bundle leaves the range and views untouched; a missing key reads as 0 and so
        // clears that bound.
        if (bundle != null) {
            fromDate = bundle.getLong("extra_key_from")
            toDate = bundle.getLong("extra_key_to")
            updateViews()
        }
    }

    fun updateViews() {
        val binding = binding as app.ui.binding.PortfolioHistoryFilterDateBinding

        if (fromDate != 0L) {
            binding.tvPortfolioHistoryFilterDateFrom.text = DateFormats.formatDate(java.util.Date(fromDate))
            // The accent tint is applied 50 ms later on the current thread's looper, which must
            // exist or the !! throws.
            android.os.Handler(android.os.Looper.myLooper()!!).postDelayed(PortfolioHistoryFilterTextRunnable(binding, 0), 50L)
            app.analytics.setTextColorRes(binding.tvPortfolioHistoryFilterDateFrom, R.attr.f80Color) // attr 2130969038
        } else {
            binding.tvPortfolioHistoryFilterDateFrom.setText(R.string.portfolio_history_filter_select_date)
            app.analytics.tintCompoundDrawables(binding.tvPortfolioHistoryFilterDateFrom, R.attr.f40Color)
            app.analytics.setTextColorRes(binding.tvPortfolioHistoryFilterDateFrom, R.attr.f40Color)
        }

        if (toDate != 0L) {
            binding.tvPortfolioHistoryFilterDateTo.text = DateFormats.formatDate(java.util.Date(toDate))
            android.os.Handler(android.os.Looper.myLooper()!!).postDelayed(PortfolioHistoryFilterTextRunnable(binding, 1), 50L)
            app.analytics.setTextColorRes(binding.tvPortfolioHistoryFilterDateTo, R.attr.f80Color)
        } else {
            binding.tvPortfolioHistoryFilterDateTo.setText(R.string.portfolio_history_filter_select_date)
            app.analytics.tintCompoundDrawables(binding.tvPortfolioHistoryFilterDateTo, R.attr.f40Color)
            app.analytics.setTextColorRes(binding.tvPortfolioHistoryFilterDateTo, R.attr.f40Color)
        }

        val buttonsBinding = this.binding as app.ui.binding.PortfolioHistoryFilterDateBinding
        val btnReset = buttonsBinding.btnPortfolioHistoryFilterDateReset
        val btnDone = buttonsBinding.btnPortfolioHistoryFilterDateDone
        // With no range, Reset is hidden and Done is centred by equal 36dp margins.
        if (fromDate == 0L && toDate == 0L) {
            btnReset.hideView()
            val margin = requireContext().dpToPixels(36)
            btnDone.setMargins(left = margin, right = margin)
            btnDone.isEnabled = fromPicked && toPicked
        } else {
            btnReset.showView()
            btnReset.setMargins(
                left = requireContext().dpToPixels(16),
                right = requireContext().dpToPixels(24)
            )
            btnDone.setMargins(left = 0, right = requireContext().dpToPixels(16))
            val args = arguments
            val args1 = arguments
            // While the range still equals the arguments, Done also needs toPicked false or
            // fromPicked true; otherwise any range with both bounds set enables it. With arguments
            // 1000 and 2000, unchanged fields and toPicked false, Done is enabled.
            btnDone.isEnabled =
                if (args != null && fromDate == args.getLong("extra_key_from") && args1 != null && toDate == args1.getLong("extra_key_to")) {
                    fromDate != 0L && toDate != 0L && (!toPicked || fromPicked)
                } else {
                    fromDate != 0L && toDate != 0L
                }
        }
    }

    // The page's views, its dates from the arguments
    // (the filter's range) and the fields' and buttons' listeners.
    private var started = false

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        PortfolioHistoryFilterDateBinding.inflate(inflater, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!started) {
            started = true
            // Missing arguments read as 0, leaving the bound unset.
            fromDate = arguments?.getLong("extra_key_from") ?: 0L
            toDate = arguments?.getLong("extra_key_to") ?: 0L
        }
        with(binding as PortfolioHistoryFilterDateBinding) {
            tvPortfolioHistoryFilterDateFrom.setOnClickListener(PortfolioHistoryFilterButtonListener(this@PortfolioHistoryFilterDateController, 0))
            tvPortfolioHistoryFilterDateTo.setOnClickListener(PortfolioHistoryFilterButtonListener(this@PortfolioHistoryFilterDateController, 1))
            btnPortfolioHistoryFilterDateBack.setOnClickListener(PortfolioHistoryFilterButtonListener(this@PortfolioHistoryFilterDateController, 2))
            btnPortfolioHistoryFilterDateReset.setOnClickListener(PortfolioHistoryFilterButtonListener(this@PortfolioHistoryFilterDateController, 3))
            btnPortfolioHistoryFilterDateDone.setOnClickListener(PortfolioHistoryFilterButtonListener(this@PortfolioHistoryFilterDateController, 4))
        }
        updateViews()
    }
}
