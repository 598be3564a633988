package addtransaction

import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.databinding.ItemTransactionTypeBinding
import com.fenmetix.crypto.models_kt.TransactionType
import portfolio.csvimport.ActionClickListener
import java.util.ArrayList

/**
 * Shares the caller's selectedTypes list, so toggles are visible to its owner.
 */
class SelectionTypeViewHolder(
    val binding: ItemTransactionTypeBinding,
    selectedTypes: ArrayList<TransactionType>
) : RecyclerView.ViewHolder(binding.root) {

    init {
        // Tapping an item toggles its membership in the shared list.
        // (ActionClickListener kind 10: it also redraws the check mark and sets the picker's result.)
        binding.clickListener = ActionClickListener(10, this, selectedTypes)
    }
}
