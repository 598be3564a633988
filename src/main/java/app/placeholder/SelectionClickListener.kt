package app.placeholder

import android.view.View
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel

/**
 * Click handler for a portfolio selection row; [kind] picks the action
 * (0 = item, 1 = more icon, anything else = balance excluded icon).
 */
class SelectionClickListener(
    val holder: PortfolioSelectionViewHolder,
    val kind: Int,
) : (View) -> Unit {
    /**
     * Edit mode and disabled rows swallow item clicks; the more icon and the balance-excluded icon
     * still fire whatever the row state.
     */
    override fun invoke(view: View) {
        when (kind) {
            0 -> {
                val item = holder.boundItem as PortfolioSelectionModel
                if (item.editMode) return
                if (item.enabled.not()) return
                holder.onItemClick.invoke(item)
            }
            1 -> {
                // No edit-mode or enabled check here, so the more menu opens even for disabled
                // rows.
                val item = holder.boundItem as PortfolioSelectionModel
                holder.onMoreClick.invoke(item)
            }
            else -> {
                holder.onBalanceExcludedClick.invoke()
            }
        }
    }
}
