/*
 * Lists quantity-filter options, giving each new CoinFilterViewHolder the adapter's own click
 * dispatcher.
 */
package app.homefilter

import ads.CallbackDispatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.homefilter.model.HomeCoinQuantityFilterModel
import app.ui.binding.RadioItemBinding

class FilterQuantityAdapter (private val onItemClick: CallbackDispatcher) : RecyclerView.Adapter<CoinFilterViewHolder>() {
    /**
     * Callers change this list directly and must notify the adapter afterwards, as
     * FilterQuantityCallback does.
     */
    val items = mutableListOf<HomeCoinQuantityFilterModel>()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: CoinFilterViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CoinFilterViewHolder {
        // Inflated against the parent without attaching, so RecyclerView adds the row itself.
        val binding = RadioItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CoinFilterViewHolder(binding, onItemClick)
    }

}
