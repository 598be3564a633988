/*
 * RecyclerView adapter for NFT ownership-transaction rows plus an optional loading row. setItems
 * swaps in a new list and redraws everything. Each row's itemType picks the row kind: NFT_ASSET
 * builds a transaction row from item_nft_asset_transaction after checking seven child views, and
 * LOADING builds a loader row that calls clickListener.reload(). Binding hands each item to its
 * holder's bind.
 */
package portfolio.nft.adapter

import android.annotation.SuppressLint
import app.analytics.ListItem
import app.dispatch.EventDispatcher
import app.holders.BaseViewHolder
import app.nft.model.CollectionItemType
import app.nft.model.NftItemType
import app.placeholder.MultiTypeViewHolder
import app.ui.binding.DashboardBinding2
import app.ui.binding.ImageViewBinding
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBindings.findChildViewById
import app.nft.model.ItemTypeLookup
import app.paging.LoadMoreListener
import com.fenmetix.crypto.R

/**
 * Unlike the other asset adapter, it takes no handler, so transaction holders get only their
 * binding.
 */
class AssetListAdapter(val clickListener: EventDispatcher) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items = ArrayList<ListItem>()

    /** The NFT asset page's previous owners (NftAssetDetailsHandler kind 1: `ownersAdapter.value.setItems(list)`). */
    @SuppressLint("NotifyDataSetChanged")
    fun setItems(list: List<ListItem>) {
        items.clear()
        items.addAll(list)
        // Every row is redrawn, since no per-item difference is worked out.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * An itemType other than NFT_ASSET or LOADING makes holder creation throw
     * IllegalArgumentException.
     */
    override fun getItemViewType(position: Int): Int = items[position].itemType

    /**
     * Assumes every holder is a BaseViewHolder; the item is passed through without a type check.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewHolder<*, Any>).bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // One inflater serves both row kinds.
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            NftItemType.NFT_ASSET.type -> {
                val view = inflater.inflate(R.layout.item_nft_asset_transaction, parent, false)
                // each id is recorded before its lookup so a missing view can be reported
                var missingId = R.id.guideline_nft_transaction
                // The guideline is required here but is not handed to the binding. A layout
                // without it still fails with this id reported.
                val guideline: Guideline? = findChildViewById(view, R.id.guideline_nft_transaction)
                if (guideline != null) {
                    missingId = R.id.iv_nft_transaction_owner_badge
                    val image1: AppCompatImageView? = findChildViewById(view, R.id.iv_nft_transaction_owner_badge)
                    if (image1 != null) {
                        missingId = R.id.iv_nft_transaction_copy
                        val image2: AppCompatImageView? = findChildViewById(view, R.id.iv_nft_transaction_copy)
                        if (image2 != null) {
                            missingId = R.id.tv_nft_transaction_current_owner
                            val text1: AppCompatTextView? = findChildViewById(view, R.id.tv_nft_transaction_current_owner)
                            if (text1 != null) {
                                missingId = R.id.tv_nft_transaction_owner
                                val text2: AppCompatTextView? = findChildViewById(view, R.id.tv_nft_transaction_owner)
                                if (text2 != null) {
                                    missingId = R.id.tv_nft_transaction_date
                                    val text3: AppCompatTextView? = findChildViewById(view, R.id.tv_nft_transaction_date)
                                    if (text3 != null) {
                                        missingId = R.id.tv_nft_transaction_type
                                        val text4: AppCompatTextView? = findChildViewById(view, R.id.tv_nft_transaction_type)
                                        if (text4 != null) {
                                            val layout = view as ConstraintLayout
                                            // Of the seven views found, six go into the binding
                                            // along with the root.
                                            return MultiTypeViewHolder(
                                                DashboardBinding2(layout, image1, image2, text1, text2, text3, text4, 14)
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only if a lookup returned null. For example, if the first five views
                // exist, missingId is tv_nft_transaction_date.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            // A loader row gets the click dispatcher's reload as its load-more action.
            CollectionItemType.LOADING.type -> MultiTypeViewHolder(
                ImageViewBinding.inflate(inflater, parent),
                LoadMoreListener { clickListener.reload() },
            )
            else -> throw IllegalArgumentException("Provided view type ${ItemTypeLookup.findByType(viewType)} is not supported")
        }
    }
}
