/*
 * Runs the transaction-type page of the history filter: a list of TransactionTypeModel entries,
 * one of them with id "all", shown in a RecyclerView through TransactionTypeAdapter. The checked
 * state lives on the models themselves, which the adapter, getCheckedTransactionTypes and
 * FilterClickListener all read or change. Every change in the adapter calls updateButtonState,
 * which shows or hides Reset and enables Done. Done hands the checked types back through
 * FilterClickListener.
 */
package app.portfolio.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.dpToPixels
import app.analytics.hideView
import app.analytics.setMargins
import app.analytics.showView
import app.portfolio.adapter.TransactionTypeAdapter
import app.portfolio.base.PortfolioHistoryFilterBaseController
import app.ui.binding.TransactionTypeSheetBinding
import com.fenmetix.crypto.portfolio_v2.model.TransactionTypeModel

class TransactionTypeFilterController : PortfolioHistoryFilterBaseController() {

    /**
     * Filled from the arguments only while null, so the checked flags survive a recreated view;
     * the adapter's items are filled from this list.
     */
    var transactionTypes: ArrayList<TransactionTypeModel>? = null
    var adapter: TransactionTypeAdapter? = null
    val selectedTypes = ArrayList<TransactionTypeModel>()

    /**
     * Leaves out the entry whose id is "all" and every unchecked entry, and gives an empty list
     * when there is no list; for entries all, x and y with all and x checked, the result is [x].
     */
    fun getCheckedTransactionTypes(): List<TransactionTypeModel> {
        return transactionTypes?.filter { it.id?.equals("all") != true && it.checked  } ?: emptyList()
    }

    fun updateButtonState() {
        with(binding as TransactionTypeSheetBinding) {
            // When every real type is checked, the list holds exactly one more entry than the
            // checked ones: with 5 entries and 4 checked, Reset is hidden and Done is centered
            // with 36 dp margins.
            if (transactionTypes?.size == getCheckedTransactionTypes().size + 1) {
                btnPortfolioHistoryFilterTransactionTypeReset.hideView()
                val margin = requireContext().dpToPixels(36)
                btnPortfolioHistoryFilterTransactionTypeDone.setMargins(
                    left = margin,
                    right = margin
                )
            } else {
                btnPortfolioHistoryFilterTransactionTypeReset.showView()
                btnPortfolioHistoryFilterTransactionTypeReset.setMargins(
                    left = requireContext().dpToPixels(16),
                    right = requireContext().dpToPixels(24)
                )
                btnPortfolioHistoryFilterTransactionTypeDone.setMargins(
                    left = 0,
                    right = requireContext().dpToPixels(16)
                )
            }
            // A missing list is read as empty.
            val typesFromArgs =
                arguments?.getStringArrayList("extra_key_selected_transactions_type") ?: arrayListOf()
            // Done is disabled when the checked types equal the list from the arguments, when the
            // arguments list is empty and every real type is checked, or when nothing is checked.
            // The first check compares the checked types' ids with the string list read from
            // "extra_key_selected_transactions_type".
            btnPortfolioHistoryFilterTransactionTypeDone.isEnabled = if (getCheckedTransactionTypes().map { it.id } == typesFromArgs
                || (typesFromArgs.isEmpty() && getCheckedTransactionTypes().size == transactionTypes?.size?.minus(1)) || getCheckedTransactionTypes().isEmpty()) false else true

        }
    }

    // The page's views, its types from the arguments
    // (RequestCallback code 27: "All types" first, then the history's types) and the buttons' listeners.
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) = TransactionTypeSheetBinding.inflate(inflater, container)

    /**
     * The adapter is built once, with updateButtonState as its change callback, and refilled from
     * transactionTypes on each view creation; the buttons map to FilterClickListener actions 0 for
     * close, 1 for reset and 2 for done.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (transactionTypes == null) {
            transactionTypes = arguments?.let { BundleCompat.getParcelableArrayList(it, EXTRA_TYPES, TransactionTypeModel::class.java) }
        }
        val typesAdapter = adapter ?: TransactionTypeAdapter { updateButtonState() }.also { adapter = it }
        typesAdapter.items.clear()
        typesAdapter.items.addAll(transactionTypes.orEmpty())
        with(binding as TransactionTypeSheetBinding) {
            rvPortfolioHistoryFilterTransactionTypes.layoutManager = LinearLayoutManager(requireContext())
            rvPortfolioHistoryFilterTransactionTypes.adapter = typesAdapter
            btnPortfolioHistoryFilterTransactionTypeClose.setOnClickListener(FilterClickListener(this@TransactionTypeFilterController, 0))
            btnPortfolioHistoryFilterTransactionTypeReset.setOnClickListener(FilterClickListener(this@TransactionTypeFilterController, 1))
            btnPortfolioHistoryFilterTransactionTypeDone.setOnClickListener(FilterClickListener(this@TransactionTypeFilterController, 2))
        }
        // Called last so the buttons match the loaded checked flags before any tap.
        updateButtonState()
    }

    companion object {
        /** The types the page lists (set with the page's setup). */
        const val EXTRA_TYPES = "extra_key_transaction_types"
    }
}
