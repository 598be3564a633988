/*
 * Turns a view click into a listener event, chosen by id. Id 0 sends DeFiAction and any other id
 * sends DeFiMoreAction.
 */
package clicks

import android.view.View
import app.defi.DeFiAction
import app.defi.DeFiAllItemInfoModel
import app.defi.DeFiMoreAction

class DeFiItemClickAction(val holder: AllItemViewHolder, val id: Int) : (View) -> Unit {

    override fun invoke(view: View) {
        when (id) {
            0 -> holder.listener?.let {
                // the bound item must be a DeFiAllItemInfoModel
                holder.boundItem as DeFiAllItemInfoModel
                it.onItemClick(DeFiAction)
            }
            else -> holder.listener?.onItemClick(DeFiMoreAction)
        }
    }
}
