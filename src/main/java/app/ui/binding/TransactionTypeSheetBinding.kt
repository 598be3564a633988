/*
 * Inflates the transaction types page of the history filter and finds its close, reset and done
 * buttons and its list in property initializers, which run as the private constructor builds the
 * object.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R

/**
 * Views of layout_history_filter_types.xml, the filter's transaction types page
 * (app.portfolio.history.TransactionTypeFilterController).
 */
class TransactionTypeSheetBinding private constructor(private val rootView: View) : ViewBinding {
    val btnPortfolioHistoryFilterTransactionTypeClose: Button = rootView.findViewById(R.id.btn_portfolio_history_filter_transaction_type_close)
    /**
     * Nothing in the binding sets an adapter or layout manager on this list.
     */
    val rvPortfolioHistoryFilterTransactionTypes: RecyclerView = rootView.findViewById(R.id.rv_portfolio_history_filter_transaction_types)
    val btnPortfolioHistoryFilterTransactionTypeReset: Button = rootView.findViewById(R.id.btn_portfolio_history_filter_transaction_type_reset)
    val btnPortfolioHistoryFilterTransactionTypeDone: Button = rootView.findViewById(R.id.btn_portfolio_history_filter_transaction_type_done)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Not attached to parent; the caller adds getRoot itself.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?) =
            TransactionTypeSheetBinding(inflater.inflate(R.layout.layout_history_filter_types, parent, false))
    }
}
