/*
 * Turns a tap on a transfer row into a TransferItemModel callback, reading the holder's boundItem
 * at tap time so a recycled holder reports its current item.
 */
package app.placeholder

import android.view.View
import com.fenmetix.crypto.portfolio_v2.model.TransferItemModel

/**
 * Click handler for a transfer row; kind 0 reports item clicks, kind 1 reports edit clicks
 * for editable items only.
 */
class TransferItemClickListener private constructor(
    val holder: TransactionDetailsViewHolder,
    val callback: (TransferItemModel) -> Unit,
    val kind: Int
) : (View) -> Unit {
    /**
     * Holder-first argument order selects kind 1, the edit path.
     */
    constructor(holder: TransactionDetailsViewHolder, callback: (TransferItemModel) -> Unit) :
            this(holder, callback, 1)
    /**
     * Callback-first argument order selects kind 0, the plain item tap.
     */
    constructor(callback: (TransferItemModel) -> Unit, holder: TransactionDetailsViewHolder) :
            this(holder, callback, 0)
    override fun invoke(view: View) {
        if (kind == 0) {
            callback.invoke(holder.boundItem as TransferItemModel)
            return
        }
        with(holder.boundItem as TransferItemModel) {
            // A tap on a non-editable item is ignored without any callback.
            if (editable) {
                callback.invoke(holder.boundItem as TransferItemModel)
            }
        }
    }
}
