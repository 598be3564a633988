/*
 * Shows a plain list in which each entry is inflated from ItemMyPortfoliosBinding and wrapped in a
 * MultiTypeViewHolder2 that shares the one callback. The adapter issues no change notifications
 * itself, so whoever edits items has to notify it.
 */
package teltara

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.databinding.ItemMyPortfoliosBinding
import app.holders.BaseViewHolder
import app.placeholder.MultiTypeViewHolder2
import kotlinx.coroutines.future.LambdaDispatcher

class ItemListAdapter(
    val callback: LambdaDispatcher
) : RecyclerView.Adapter<BaseViewHolder<*, Any>>() {

    /**
     * This list backs both the item count and binding, and positions index directly into it.
     */
    val items = arrayListOf<Any>()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*, Any> {
        // This uses the two-argument inflate with parent, unlike the explicit attach=false used in
        // FennoLiaFieldAdapter2.
        val binding = ItemMyPortfoliosBinding.inflate(LayoutInflater.from(parent.context), parent)
        return MultiTypeViewHolder2(binding, callback)
    }

    /**
     * The holder receives the raw element, and any type handling is left to its bind.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<*, Any>, position: Int) {
        holder.bind(items[position])
    }
}
