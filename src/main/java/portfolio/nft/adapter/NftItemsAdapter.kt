/*
 * Shows a flat list of `ListItem`s in four layouts, picked by each item's `itemType`: an NFT
 * totals header, a shimmer placeholder, a collection row and a load-more footer.
 * `onCreateViewHolder` inflates the layout for a view type and builds its binding by looking up
 * every required child id, throwing if one is absent. `onBindViewHolder` only hands the item to
 * the holder's `bind`. The constructor listeners are routed to the holders: `totalListener` and
 * `showAllListener` to the header, `collectionListener` and `nftListener` to collection rows, and
 * `loadingListener.reload()` to the footer.
 */
package portfolio.nft.adapter

import app.analytics.ListItem
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.ui.binding.ImageViewBinding
import app.ui.binding.PortfolioItemBinding
import app.ui.binding.ShimmerInflatedBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.util.UnderlinedTextView
import com.facebook.shimmer.ShimmerFrameLayout
import app.dispatch.EventDispatcher
import app.holders.BaseViewHolder
import app.nft.model.CollectionItemType as SelectionType
import app.paging.LoadMoreListener
import app.placeholder.MultiItemViewHolder
import app.placeholder.MultiTypeViewHolder
import placeholder.NftTotalViewHolder
import app.placeholder.PlaceholderViewHolder
import app.peltedor.ui2.StoryViewBinding

class NftItemsAdapter(private val loadingListener: EventDispatcher,
                      private val collectionListener: (Any) -> Any?,
                      private val nftListener: (Any, Any) -> Any?,
                      private val totalListener: () -> Any?,
                      private val showAllListener: () -> Any?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The list is public and mutable, and the adapter never notifies itself, so callers that
     * change it must also issue the matching notify call. Every item's `itemType` must be one of
     * the four handled types, or view holder creation throws.
     */
    val items = mutableListOf<ListItem>()

    override fun getItemCount(): Int = items.size

    /**
     * The view type is the item's own `itemType`; for example, an item whose type equals
     * `NFT_COLLECTION.type` gets a collection row holder.
     */
    override fun getItemViewType(position: Int): Int = items[position].itemType

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This unchecked cast assumes every holder created below is a `BaseViewHolder`; a holder
        // of another class would throw `ClassCastException` here.
        val baseHolder = holder as BaseViewHolder<*, Any>
        val item = items[position]
        baseHolder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            SelectionType.NFT_TOTAL.type -> {
                val view = inflater.inflate(R.layout.item_nft_tab_total, parent, false)
                // Each required child view is looked up in turn; the first missing one is reported
                var missingId = R.id.iv_nft_total_flipped
                // `missingId` is always set to an id just before that id is looked up. If, for
                // example, `iv_nft_total_sorting` returns null, `missingId` still holds that id
                // when control falls through to the throw.
                val imageView = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_nft_total_flipped)
                if (imageView != null) {
                    missingId = R.id.iv_nft_total_sorting
                    val secondImageView = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_nft_total_sorting)
                    if (secondImageView != null) {
                        missingId = R.id.shimmer_nft_total_price
                        val shimmerLayout = ViewBindings.findChildViewById<ShimmerFrameLayout>(view, R.id.shimmer_nft_total_price)
                        if (shimmerLayout != null) {
                            missingId = R.id.shimmer_nft_total_count
                            val secondShimmerLayout = ViewBindings.findChildViewById<ShimmerFrameLayout>(view, R.id.shimmer_nft_total_count)
                            if (secondShimmerLayout != null) {
                                missingId = R.id.switch_nft_total_hidden
                                // The switch, title, count label and value-by title are only
                                // checked for presence; they are not passed to the binding.
                                if (ViewBindings.findChildViewById<SwitchCompat>(view, R.id.switch_nft_total_hidden) != null) {
                                    missingId = R.id.tv_nft_total_price
                                    val textView = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_nft_total_price)
                                    if (textView != null) {
                                        missingId = R.id.tv_nft_total_title
                                        if (ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_nft_total_title) != null) {
                                            missingId = R.id.tv_nft_total_count_label
                                            if (ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_nft_total_count_label) != null) {
                                                missingId = R.id.tv_nft_total_count
                                                val secondTextView = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_nft_total_count)
                                                if (secondTextView != null) {
                                                    missingId = R.id.tv_nft_total_value_by_title
                                                    if (ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_nft_total_value_by_title) != null) {
                                                        missingId = R.id.tv_nft_total_value_by
                                                        val underlinedTextView = ViewBindings.findChildViewById<UnderlinedTextView>(view, R.id.tv_nft_total_value_by)
                                                        if (underlinedTextView != null) {
                                                            // The root is cast to ConstraintLayout (kind 11), so the
                                                            // layout's top-level element must be one or the cast
                                                            // throws.
                                                            val nftItemTotalBinding = StoryViewBinding(view,
                                                                imageView, secondImageView, shimmerLayout, secondShimmerLayout,
                                                                textView, secondTextView, underlinedTextView, 11)
                                                            // Returning here skips the throw below; only a
                                                            // layout with all eleven children reaches this
                                                            // point.
                                                            return NftTotalViewHolder(nftItemTotalBinding, totalListener, showAllListener)
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when one lookup returned null. `getResourceName` turns the id into
                // its full resource name for the message.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            SelectionType.SHIMMER.type -> {
                // The inflated root must be a `ShimmerFrameLayout`; otherwise the cast on the next
                // line throws.
                val view = inflater.inflate(R.layout.item_nft_tab_shimmer, parent, false) ?: throw NullPointerException("rootView")
                val shimmerInflatedBinding = ShimmerInflatedBinding(view as ShimmerFrameLayout, 2)
                // The placeholder holder gets no listeners.
                PlaceholderViewHolder(shimmerInflatedBinding)
            }
            SelectionType.NFT_COLLECTION.type -> {
                // The nine child views are verified in the same chained way as the totals header,
                // and all of them are passed to the binding.
                val view = inflater.inflate(R.layout.item_nft_tab_collection, parent, false)
                // Each required child view is looked up in turn; the first missing one is reported
                var missingId = R.id.iv_nft_collection_more
                val imageView = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_nft_collection_more)
                if (imageView != null) {
                    missingId = R.id.iv_nft_collection_currency_icon
                    val secondImageView = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_nft_collection_currency_icon)
                    if (secondImageView != null) {
                        missingId = R.id.iv_nft_collection_price_fiat_flipped
                        val thirdImageView = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_nft_collection_price_fiat_flipped)
                        if (thirdImageView != null) {
                            missingId = R.id.iv_nft_collection_price_flipped
                            val fourthImageView = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_nft_collection_price_flipped)
                            if (fourthImageView != null) {
                                missingId = R.id.layout_nft_collection_content
                                val contentLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.layout_nft_collection_content)
                                if (contentLayout != null) {
                                    missingId = R.id.rv_nft_collection_images
                                    val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rv_nft_collection_images)
                                    if (recyclerView != null) {
                                        missingId = R.id.tv_nft_collection_name
                                        val textView = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_nft_collection_name)
                                        if (textView != null) {
                                            missingId = R.id.tv_nft_collection_price
                                            val secondTextView = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_nft_collection_price)
                                            if (secondTextView != null) {
                                                missingId = R.id.tv_nft_collection_price_fiat
                                                val thirdTextView = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_nft_collection_price_fiat)
                                                if (thirdTextView != null) {
                                                    // Unlike the totals header, the root is cast here,
                                                    // so this layout's top-level element must be a
                                                    // `ConstraintLayout`.
                                                    val portfolioItemBinding = PortfolioItemBinding(view as ConstraintLayout,
                                                        imageView, secondImageView, thirdImageView, fourthImageView,
                                                        contentLayout, recyclerView, textView, secondTextView, thirdTextView, 11)
                                                    // The holder receives the collection and NFT
                                                    // listeners, which take one and two arguments
                                                    // respectively.
                                                    return MultiItemViewHolder(portfolioItemBinding, collectionListener, nftListener)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when one of the nine lookups returned null; the message names the
                // first id that was missing.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            SelectionType.LOADING.type -> {
                // The footer binding is built by its own `inflate` instead of the manual lookups
                // used above.
                val imageViewBinding = ImageViewBinding.inflate(inflater, parent)
                // Each time the footer's load-more listener fires, it calls `reload()` on the
                // dispatcher given to the adapter.
                MultiTypeViewHolder(imageViewBinding, LoadMoreListener { loadingListener.reload() })
            }
            else -> {
                // Any other view type throws; the message includes the result of looking the raw
                // type up in `ItemTypeLookup`.
                throw IllegalArgumentException("Provided view type " + "${app.nft.model.ItemTypeLookup.findByType(viewType)} is not supported")
            }
        }
    }

}
