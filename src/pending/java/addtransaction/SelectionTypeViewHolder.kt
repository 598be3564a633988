package addtransaction

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.TransactionItemBinding
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import portfolio.csvimport.ActionClickListener
import java.util.ArrayList

/**
 * Shares the caller's selectedTypes list, so toggles are visible to its owner.
 */
class SelectionTypeViewHolder(
    val binding: TransactionItemBinding,
    selectedTypes: ArrayList<PortfolioSelectionType>
) : RecyclerView.ViewHolder(binding.root) {

    init {
        // Tapping an item toggles its membership in the shared list.
        binding.clickListener = ActionClickListener { item: PortfolioSelectionType ->
            if (selectedTypes.contains(item)) {
                selectedTypes.remove(item)
            } else {
                selectedTypes.add(item)
            }

            // Rebinds every expression so the selection state shown updates.
            binding.invalidateAll()
        }
    }
}
