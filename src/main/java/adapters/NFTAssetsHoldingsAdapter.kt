/*
 * Adapts a list typed Any? whose elements are cast to NFTAssetModel at bind time. View creation
 * builds the NftAssetBinding by hand from the inflated item_nft_asset layout. Binding hands the
 * drawing to bindHandler and the tap to clickHandler.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings.findChildViewById
import app.nft.model.NFTAssetModel
import app.ui.binding.NftAssetBinding
import com.fenmetix.crypto.R
import androidx.constraintlayout.widget.ConstraintLayout
import handlers.ItemBindHandler
import handlers.ItemClickHandler

/**
 * The held tokens of NFTAssetsHoldingsFragment as item_nft_asset tiles, bound by [bindHandler]; a tapped
 * tile goes to [clickHandler]. [items] is the view model's own list.
 */
class NFTAssetsHoldingsAdapter(
    val items: List<Any?>,
    private val clickHandler: ItemClickHandler,
    private val bindHandler: ItemBindHandler,
) : RecyclerView.Adapter<NFTAssetsHoldingsAdapter.Holder>() {

    class Holder(val binding: NftAssetBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * The count reads items on each call, so a change to that list shows only after the owner
     * notifies the adapter.
     */
    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_nft_asset, parent, false)
        // Each child lookup is forced with !!, so a layout missing any of these five ids throws
        // when the holder is created; the root must also be a ConstraintLayout or the cast throws.
        val binding = NftAssetBinding(
            view as ConstraintLayout,
            findChildViewById(view, R.id.iv_nft_asset_currency_icon)!!,
            findChildViewById(view, R.id.iv_nft_asset_image)!!,
            findChildViewById(view, R.id.tv_nft_asset_name)!!,
            findChildViewById(view, R.id.tv_nft_asset_price)!!,
            findChildViewById(view, R.id.tv_nft_asset_value)!!,
        )
        return Holder(binding)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Every element must be a non-null NFTAssetModel; anything else throws here.
        val asset = items[position] as NFTAssetModel
        bindHandler(holder.binding, asset)
        // The listener is set on every bind because holders are recycled across positions, so it
        // must capture this position's asset.
        holder.binding.root.setOnClickListener { clickHandler(asset) }
    }
}
