/*
 * RecyclerView adapter for NFT asset rows, optionally followed by a loading row. Each item's
 * itemType selects the row kind in onCreateViewHolder. Asset rows inflate item_nft_asset, check
 * its five child views and get a holder that carries the handler. The loading row gets an image
 * holder whose listener calls clickListener.reload(). This adapter never fills items or sends
 * change notifications itself.
 */
package portfolio.nft.adapter

import app.analytics.ListItem
import app.dispatch.EventDispatcher
import app.holders.BaseViewHolder
import app.nft.NftAssetsLambda
import app.nft.model.CollectionItemType
import app.nft.model.ItemTypeLookup
import app.nft.model.NftItemType
import app.format.PortfolioHelpers
import app.placeholder.MultiTypeViewHolder
import app.placeholder.MultiTypeViewHolder2
import app.ui.binding.ImageViewBinding
import app.ui.binding.NftAssetBinding
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.google.android.material.imageview.ShapeableImageView
import androidx.viewbinding.ViewBindings.findChildViewById
import app.paging.LoadMoreListener

class AssetAdapter(
    val clickListener: EventDispatcher,
    handler: NftAssetsLambda,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The handler is kept as Function1<*, *> and cast back to NftAssetsLambda for each asset
     * holder. The cast holds because only the constructor argument is assigned here.
     */
    val handler: Function1<*, *> = handler
    val items = ArrayList<ListItem>()

    override fun getItemCount(): Int = items.size

    /**
     * The value must equal the NFT_ASSET or LOADING type, or onCreateViewHolder throws
     * IllegalArgumentException.
     */
    override fun getItemViewType(position: Int): Int = items[position].itemType

    /**
     * Assumes every holder created below is a BaseViewHolder; the item is passed to it without any
     * type check.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewHolder<*, Any>).bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            NftItemType.NFT_ASSET.type -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_nft_asset, parent, false)
                // each id is recorded before its lookup so a missing view can be reported
                var missingId = R.id.iv_nft_asset_currency_icon
                val image: AppCompatImageView? = findChildViewById(view, R.id.iv_nft_asset_currency_icon)
                if (image != null) {
                    missingId = R.id.iv_nft_asset_image
                    val shapeableImage: ShapeableImageView? = findChildViewById(view, R.id.iv_nft_asset_image)
                    if (shapeableImage != null) {
                        missingId = R.id.tv_nft_asset_name
                        val text1: AppCompatTextView? = findChildViewById(view, R.id.tv_nft_asset_name)
                        if (text1 != null) {
                            missingId = R.id.tv_nft_asset_price
                            val text2: AppCompatTextView? = findChildViewById(view, R.id.tv_nft_asset_price)
                            if (text2 != null) {
                                missingId = R.id.tv_nft_asset_value
                                val text3: AppCompatTextView? = findChildViewById(view, R.id.tv_nft_asset_value)
                                if (text3 != null) {
                                    // The inflated root itself becomes the binding's root, so the
                                    // layout must have a ConstraintLayout at its top.
                                    val layout = view as ConstraintLayout
                                    return MultiTypeViewHolder2(
                                        NftAssetBinding(layout, image, shapeableImage, text1, text2, text3),
                                        handler as NftAssetsLambda,
                                    )
                                }
                            }
                        }
                    }
                }
                // Reached only when a lookup returned null. missingId then names the first absent
                // view, e.g. tv_nft_asset_price when the three views checked before it were found.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            CollectionItemType.LOADING.type -> MultiTypeViewHolder(
                ImageViewBinding.inflate(LayoutInflater.from(parent.context), parent),
                // The loader row asks for the next page when it is bound.
                LoadMoreListener { clickListener.reload() },
            )
            else -> throw IllegalArgumentException("Provided view type ${ItemTypeLookup.findByType(viewType)} is not supported")
        }
    }
}
