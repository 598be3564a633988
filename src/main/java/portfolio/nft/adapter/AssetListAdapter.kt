package portfolio.nft.adapter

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

/**
 * Shows NFT asset rows and a loading row. Items are read directly by position, so changes to the
 * list must be followed by a notify call.
 */
class AssetListAdapter(val clickListener: EventDispatcher) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items = ArrayList<ListItem>()

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].itemType

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewHolder<*, Any>).bind(items[position])
    }

    /**
     * Only the NFT_ASSET and LOADING view types are built. Any other type from an item throws
     * IllegalArgumentException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            NftItemType.NFT_ASSET.type -> {
                val view = inflater.inflate(2131559040, parent, false)
                // each id is recorded before its lookup so a missing view can be reported
                var missingId = 2131362947
                // Views are looked up one at a time. The first missing one stops the chain, and
                // its resource name goes into the NullPointerException thrown below.
                val guideline: Guideline? = findChildViewById(view, 2131362947)
                if (guideline != null) {
                    missingId = 2131363302
                    val image1: AppCompatImageView? = findChildViewById(view, 2131363302)
                    if (image1 != null) {
                        missingId = 2131363385
                        val image2: AppCompatImageView? = findChildViewById(view, 2131363385)
                        if (image2 != null) {
                            missingId = 2131365518
                            val text1: AppCompatTextView? = findChildViewById(view, 2131365518)
                            if (text1 != null) {
                                missingId = 2131365522
                                val text2: AppCompatTextView? = findChildViewById(view, 2131365522)
                                if (text2 != null) {
                                    missingId = 2131365523
                                    val text3: AppCompatTextView? = findChildViewById(view, 2131365523)
                                    if (text3 != null) {
                                        missingId = 2131365524
                                        val text4: AppCompatTextView? = findChildViewById(view, 2131365524)
                                        if (text4 != null) {
                                            // The inflated root must be a ConstraintLayout,
                                            // otherwise this cast throws ClassCastException.
                                            val layout = view as ConstraintLayout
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
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            // Loading rows get the click listener, while asset rows built above get no listener.
            CollectionItemType.LOADING.type -> MultiTypeViewHolder(
                ImageViewBinding.inflate(inflater, parent),
                LoadMoreListener { clickListener.reload() },
            )
            else -> throw IllegalArgumentException("Provided view type ${ItemTypeLookup.findByType(viewType)} is not supported")
        }
    }
}
