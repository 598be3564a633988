package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.nft.model.NFTAssetPropertyModel

/**
 * Written from its caller (NftAssetDetailsHandler kind 6: `ItemListAdapter(properties, 4)`): a list of
 * rows over [items]; kind 4 is the NFT asset page's properties, each its trait's key, value and how
 * rare it is.
 */
class ItemListAdapter(private val items: List<Any?>, private val kind: Int) : RecyclerView.Adapter<ItemListAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val key: TextView = view.findViewById(R.id.tv_nft_asset_property_key)
        val value: TextView = view.findViewById(R.id.tv_nft_asset_property_value)
        val percent: TextView = view.findViewById(R.id.tv_nft_asset_property_percent)
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_nft_asset_property, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        when (kind) {
            4 -> {
                val property = items[position] as NFTAssetPropertyModel
                holder.key.text = property.key
                holder.value.text = property.value
                holder.percent.text = property.percent
            }
        }
    }
}
