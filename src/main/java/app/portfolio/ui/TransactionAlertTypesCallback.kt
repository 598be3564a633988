/*
 * Fills a transaction alert type list and shows its loading state, with the `branch` chosen at
 * construction picking the reaction. Branch 0 puts a new list into the adapter, and any other
 * branch switches the loader on or off.
 */
package app.portfolio.ui

import androidx.core.view.isVisible
import app.analytics.hideView
import app.analytics.setDialogCancelable
import app.ui.binding.TransactionAlertTypesBinding
import com.fenmetix.crypto.portfolio_v2.fragment.TransactionAlertTypesFragment

class TransactionAlertTypesCallback(
    val fragment: TransactionAlertTypesFragment,
    val branch: Int,
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (branch) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val types = value as List<Nothing>?
                fragment.binding!!.lottieTransactionAlertTypesSmall.hideView()
                val adapter = fragment.adapter.value
                types!!
                val items = adapter.items
                // Clears the adapter's items and refills them in place, then refreshes the whole
                // list.
                items.clear()
                items.addAll(types)
                adapter.notifyDataSetChanged()
            }
            else -> {
                val loading = value as Boolean
                fragment.binding!!.loaderTransactionAlertTypes.isVisible = loading
                // While loading, the dialog can't be cancelled; it becomes cancelable again when
                // loading ends.
                fragment.setDialogCancelable(!loading)
            }
        }
    }
}
