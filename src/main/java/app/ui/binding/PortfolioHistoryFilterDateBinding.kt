/*
 * Inflates the filter's date page and finds its back, reset and done buttons and the from and to
 * labels in property initializers, which run during construction. The only entry point is inflate,
 * so every binding wraps a freshly inflated tree that no container holds yet, and the five views
 * are found once and never looked up again.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R

/**
 * Views of layout_history_filter_date.xml, the filter's date page (app.portfolio.history
 * PortfolioHistoryFilterDateController, PortfolioHistoryFilterTextRunnable).
 */
class PortfolioHistoryFilterDateBinding private constructor(private val rootView: View) : ViewBinding {
    val btnPortfolioHistoryFilterDateBack: Button = rootView.findViewById(R.id.btn_portfolio_history_filter_date_back)
    val tvPortfolioHistoryFilterDateFrom: TextView = rootView.findViewById(R.id.tv_portfolio_history_filter_date_from)
    val tvPortfolioHistoryFilterDateTo: TextView = rootView.findViewById(R.id.tv_portfolio_history_filter_date_to)
    val btnPortfolioHistoryFilterDateReset: Button = rootView.findViewById(R.id.btn_portfolio_history_filter_date_reset)
    val btnPortfolioHistoryFilterDateDone: Button = rootView.findViewById(R.id.btn_portfolio_history_filter_date_done)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * As with the range page, the tree is not attached to parent; the caller adds getRoot
         * where it belongs.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?) =
            PortfolioHistoryFilterDateBinding(inflater.inflate(R.layout.layout_history_filter_date, parent, false))
    }
}
