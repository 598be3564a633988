/*
 * Handles clicks on a transaction row, and the action number picks which holder callback runs,
 * reading the bound model at click time.
 */
package app.placeholder

import android.view.View
import com.fenmetix.crypto.portfolio_v2.model.TransactionModel

internal class TransactionClickListener(
    private val holder: TransactionViewHolder,
    private val clickAction: Int
) : (View) -> Unit {

    override fun invoke(clickedView: View) {
        when (clickAction) {
            0 -> {
                holder.onItemClick((holder.boundItem as TransactionModel))
            }
            1 -> {
                // A row without an address does nothing, and the address callback is optional as
                // well.
                val address = (holder.boundItem as TransactionModel).address ?: return
                holder.onAddressClick?.invoke(address)
            }
            2 -> {
                val secondaryBinding = holder.binding.secondaryView
                // A tap on the sub-placeholder replays the address label's click, so it follows
                // the same path as action 1.
                secondaryBinding.tvTransactionAddress.performClick()
            }
            else -> {
                // Any action other than 0 to 2 runs the optional retry callback; the holder
                // assigns action 3 to the failure info icon.
                holder.onRetryClick?.invoke()
            }
        }
    }
}
