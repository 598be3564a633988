/*
 * Inflates the history filter sheet's first page and finds its views in the property initializers.
 * The constructor is private, so inflate is the only way to get one. Each view is looked up once,
 * in declaration order, when the binding is created. After that the fields stay fixed even if the
 * tree changes.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R

/**
 * Views of layout_history_filter_main.xml, the history filter sheet's first page (app.portfolio.history
 * PortfolioHistoryFilterController and PortfolioHistoryFilterActionListener): the date, types and coin rows, Reset
 * and Filter, and the loading cover.
 */
class FilterSheetBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * Row views take the taps; the text and image views below show the current choice in each row.
     */
    val rowPortfolioHistoryDate: View = rootView.findViewById(R.id.row_portfolio_history_date)
    val rowPortfolioHistoryTypes: View = rootView.findViewById(R.id.row_portfolio_history_types)
    val rowPortfolioHistoryCoin: View = rootView.findViewById(R.id.row_portfolio_history_coin)
    val tvPortfolioHistoryDate: TextView = rootView.findViewById(R.id.tv_portfolio_history_date)
    /**
     * Shows how many types are chosen, separate from the types row, which takes the tap.
     */
    val tvPortfolioHistoryTypesCount: TextView = rootView.findViewById(R.id.tv_portfolio_history_types_count)
    val tvPortfolioHistoryCoinSymbol: TextView = rootView.findViewById(R.id.tv_portfolio_history_coin_symbol)
    val ivPortfolioHistoryCoin: ImageView = rootView.findViewById(R.id.iv_portfolio_history_coin)
    val btnPortfolioHistoryReset: Button = rootView.findViewById(R.id.btn_portfolio_history_reset)
    val btnPortfolioHistoryFilter: Button = rootView.findViewById(R.id.btn_portfolio_history_filter)
    /**
     * Covers the sheet while the filters load; callers toggle its visibility.
     */
    val loadingLayoutHistoryFilters: View = rootView.findViewById(R.id.loading_layout_history_filters)

    /**
     * Returns the inflated root passed to the constructor.
     */
    override fun getRoot(): View = rootView

    /**
     * This is the only way to create the binding, since the constructor is private.
     */
    companion object {
        /**
         * The parent only supplies layout params and is not attached to, so the caller adds the
         * root; a null parent drops the XML layout params.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?) =
            FilterSheetBinding(inflater.inflate(R.layout.layout_history_filter_main, parent, false))
    }
}
