package app.portfolio.history

import app.analytics.dpToPixels
import app.analytics.hideView
import app.analytics.setMargins
import app.analytics.showView
import app.portfolio.adapter.TransactionTypeAdapter
import app.portfolio.base.PortfolioHistoryFilterBaseController
import app.ui.binding.TransactionTypeSheetBinding
import com.fenmetix.crypto.portfolio_v2.model.TransactionTypeModel

class TransactionTypeFilterController : PortfolioHistoryFilterBaseController() {

    var transactionTypes: ArrayList<TransactionTypeModel>? = null
    var adapter: TransactionTypeAdapter? = null
    val selectedTypes = ArrayList<TransactionTypeModel>()

    /**
     * The "all" entry is never counted. A null id passes the check, and a null list gives an empty
     * result.
     */
    fun getCheckedTransactionTypes(): List<TransactionTypeModel> {
        return transactionTypes?.filter { it.id?.equals("all") != true && it.checked  } ?: emptyList()
    }

    fun updateButtonState() {
        with(binding as TransactionTypeSheetBinding) {
            // Size equals checked + 1 when every real type is checked, so there is nothing to
            // reset. Example: 6 entries, 5 checked.
            if (transactionTypes?.size == getCheckedTransactionTypes().size + 1) {
                btnPortfolioHistoryFilterTransactionTypeReset.hideView()
                val margin = requireContext().dpToPixels(36)
                btnPortfolioHistoryFilterTransactionTypeDone.setMargins(
                    leftMargin = margin,
                    rightMargin = margin
                )
            } else {
                btnPortfolioHistoryFilterTransactionTypeReset.showView()
                btnPortfolioHistoryFilterTransactionTypeReset.setMargins(
                    leftMargin = requireContext().dpToPixels(16),
                    rightMargin = requireContext().dpToPixels(24)
                )
                btnPortfolioHistoryFilterTransactionTypeDone.setMargins(
                    leftMargin = 0,
                    rightMargin = requireContext().dpToPixels(16)
                )
            }
            val typesFromArgs =
                arguments?.getStringArrayList("extra_key_selected_transactions_type") ?: arrayListOf()
            // Done is disabled when the checked types equal the list from the arguments, when the
            // arguments list is empty and every real type is checked, or when nothing is checked.
            // The first check compares model objects with the string list read from
            // "extra_key_selected_transactions_type".
            btnPortfolioHistoryFilterTransactionTypeDone.isEnabled = if (getCheckedTransactionTypes() == typesFromArgs
                || (typesFromArgs.isEmpty() && getCheckedTransactionTypes().size == transactionTypes?.size?.minus(1)) || getCheckedTransactionTypes().isEmpty()) false else true

        }
    }
}
