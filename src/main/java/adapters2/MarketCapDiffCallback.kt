package adapters2

import androidx.recyclerview.widget.DiffUtil
import com.fenmetix.crypto.home.new_home.models.model.MarketCapItem

/**
 * Kind 28 of the grab-bag app.callbacks2.MultiTypeDiffCallback (pending): market cap rows are the
 * same row when their titles match, unchanged when equal.
 */
class MarketCapDiffCallback : DiffUtil.ItemCallback<MarketCapItem>() {
    override fun areItemsTheSame(oldItem: MarketCapItem, newItem: MarketCapItem) = oldItem.titleRes == newItem.titleRes

    override fun areContentsTheSame(oldItem: MarketCapItem, newItem: MarketCapItem) = oldItem == newItem
}
