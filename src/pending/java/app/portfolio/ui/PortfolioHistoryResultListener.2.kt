// The rest of PortfolioHistoryResultListener (src/main/java/app/portfolio/ui/PortfolioHistoryResultListener.kt holds
// the filter screen's result): the transaction editor's result, androidx.fragment.app.q0_2 (R8:
// FragmentResultListener.onFragmentResult) as f(bundle, key). It waits for the parent page's activityViewModel
// (activityModel, reloadActivity), which the built PortfolioFragment does not have and no file holds, and for
// PortfolioHistoryViewModel.allActivityModels; the built history page takes the details sheet's result itself
// (PortfoliosTransactionDetailsFragment.REQUEST_KEY). It goes back into the class, with the q0_2 interface, when
// the page's activity view model is built.
package app.portfolio.ui

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.q0_2
import app.portfolio.model.PortfolioHistoryModel
import app.portfolio.model.PortfolioItemType
import app.portfolio3.PortfolioHistoryViewModel
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioFragment
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioHistoryFragment
import com.fenmetix.crypto.portfolio_v2.model.TransactionModel

class PortfolioHistoryResultListener(val fragment: PortfolioHistoryFragment) : q0_2 {
    /**
     * Handles the result bundle from the transaction editor; nothing changes unless the edited
     * flag is set.
     */
    override fun f(p1: Bundle, p2: String) {
        val gattedStatus = p1.getBoolean("extra_transaction_edited", false)
        if (gattedStatus) {
            // The typed getter is used from API 34 on
            val editedTransaction = if (Build.VERSION.SDK_INT > 33) {
                p1.getParcelable("extra_transaction_model", TransactionModel::class.java)
            } else {
                @Suppress("DEPRECATION")
                p1.getParcelable<Parcelable>("extra_transaction_model") as? TransactionModel
             }
            if (editedTransaction != null) {
                val portfolioFragment = fragment.parentFragment as PortfolioFragment
                // Clearing the cached activity model makes the reload fetch fresh data instead of
                // reusing it.
                portfolioFragment.activityViewModel.activityModel = null
                val newTransaction = portfolioFragment.activityViewModel
                newTransaction.reloadActivity(true)
                val extraDeleted = p1.getBoolean("extra_transaction_deleted", false)
                // A deleted transaction needs no local patch, since the reload above already drops
                // it.
                if (extraDeleted.not()) {
                    val activityModels = fragment.viewModel.allActivityModels
                    val list = activityModels.value
                    if (list != null) {
                        // Only history rows hold transactions, so other item types are skipped
                        // before matching.
                        val collArray = list.filter { it.itemType == PortfolioItemType.HISTORY_ITEM.type }
                        val activityModel = collArray.find { model ->
                            PortfolioHistoryViewModel.findMatchingTransaction(model as PortfolioHistoryModel, editedTransaction) != null
                         }
                        val newActivityModels = activityModel as? PortfolioHistoryModel
                        if (newActivityModels != null) {
                            val oldTransaction = PortfolioHistoryViewModel.findMatchingTransaction(newActivityModels, editedTransaction)
                            val indexValue = newActivityModels.transactions
                            // The edited transaction takes the old one's index so the list order
                            // is kept.
                            val indexOf = indexValue.indexOf(oldTransaction)
                            indexValue.remove(oldTransaction)
                            indexValue.add(indexOf, editedTransaction)
                            // Reassigning the same list notifies observers, because the
                            // transactions were changed in place.
                            activityModels.value = list
                         }
                     }
                 }
             }
         }
     }
}
