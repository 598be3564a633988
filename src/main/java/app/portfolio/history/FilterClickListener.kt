/*
 * Handles the three buttons of the transaction-type page, picked by action: 0 closes the sheet, 1
 * checks every entry again and refills the adapter, and any other value packs the checked types
 * into a result bundle on the owner and then closes the sheet.
 */
package app.portfolio.history

import android.view.View
import androidx.core.os.bundleOf

class FilterClickListener(val owner: TransactionTypeFilterController, val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                owner.bottomSheet?.dismiss()
            }
            1 -> {
                // With no types on the owner the list is left alone, but the button state is still
                // refreshed.
                owner.transactionTypes?.let { types ->
                    types.forEach {
                        it.checked = true
                    }
                    owner.adapter?.apply {
                        items.clear()
                        items.addAll(
                            types
                        )
                        notifyDataSetChanged()
                    }
                }
                owner.updateButtonState()
            }
            else -> {
                // Every type except the "all" entry checked means no filter at all
                val checkedTypes = if (owner.transactionTypes?.size == owner.getCheckedTransactionTypes().size + 1)
                    emptyList() else owner.getCheckedTransactionTypes()
                // The page key matches the "page_transaction_type" branch of
                // PortfolioHistoryFilterController.readArguments, which reads the list back under
                // the same key; with 5 entries and all 4 real types checked, 5 == 4 + 1 sends an
                // empty list.
                val bundle = bundleOf("extra_key_page" to "page_transaction_type")
                bundle.putParcelableArrayList(
                    "extra_key_selected_transactions_type",
                    ArrayList(checkedTypes)
                )
                owner.resultBundle = bundle
                owner.bottomSheet?.dismiss()
            }
        }
    }
}
