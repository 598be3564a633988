/*
 * Handles long clicks for holders chosen by kind. Kind 0 passes the bound selection model and the
 * view to the holder's extra callback, and kind 1 calls onSelectClick only when reordering is
 * shown. Any other kind returns false, so the click is not consumed.
 */
package app.placeholder

import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import android.view.View

class LongClickDelegate(
    val owner: Any,
    val kind: Int,
) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        when (kind) {

            0 -> {
                val holder = owner as MultiItemViewHolder
                val model = holder.boundItem as PortfolioSelectionModel
                (holder.extra as (Pair<PortfolioSelectionModel, View>) -> Any?)
                    .invoke(Pair(model, view))
                return true
            }

            1 -> {
                val holder = owner as PortfolioSelectionViewHolder
                val model = holder.boundItem as PortfolioSelectionModel
                if (model.showReorder) {
                    // An exception from the select callback is printed and swallowed, and the long
                    // click is still consumed.
                    try {
                        holder.onSelectClick?.invoke(holder)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                return true
            }

            // kinds 2-4 and the rest wait in LongClickDelegate.2.kt for their owners
            else -> return false
        }
    }
}
