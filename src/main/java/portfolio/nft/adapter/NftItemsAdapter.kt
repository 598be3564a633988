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

/**
 * Adapter for the NFT portfolio list; each row's layout and holder are chosen by the item's
 * itemType, matched against SelectionType values.
 */
class NftItemsAdapter(private val loadingListener: EventDispatcher,
                      private val collectionListener: (Any) -> Any?,
                      private val nftListener: (Any, Any) -> Any?,
                      private val totalListener: () -> Any?,
                      private val showAllListener: () -> Any?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Backing rows for the list; size and per-position type are read straight from here, so
     * positions always index this list.
     */
    val items = mutableListOf<ListItem>()

    override fun getItemCount(): Int = items.size

    /**
     * The view type is the item's own itemType, so onCreateViewHolder must handle every type an
     * item can carry or it throws.
     */
    override fun getItemViewType(position: Int): Int = items[position].itemType

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder created below is cast to BaseViewHolder, so any new view type must return a
        // BaseViewHolder subclass or binding fails with ClassCastException.
        val baseHolder = holder as BaseViewHolder<*, Any>
        val item = items[position]
        baseHolder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Unknown view types fall through to the else branch and throw instead of showing an empty
        // row.
        return when (viewType) {
            SelectionType.NFT_TOTAL.type -> {
                val view = inflater.inflate(2131559050, parent, false)
                // Each required child view is looked up in turn; the first missing one is reported
                var missingId = 2131363418
                val imageView = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131363418)
                if (imageView != null) {
                    missingId = 2131363419
                    val secondImageView = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131363419)
                    if (secondImageView != null) {
                        missingId = 2131364788
                        val shimmerLayout = ViewBindings.findChildViewById<ShimmerFrameLayout>(view, 2131364788)
                        if (shimmerLayout != null) {
                            missingId = 2131364807
                            val secondShimmerLayout = ViewBindings.findChildViewById<ShimmerFrameLayout>(view, 2131364807)
                            if (secondShimmerLayout != null) {
                                missingId = 2131364934
                                // This child and a few other text views are only checked for
                                // presence; they are not passed into the binding.
                                if (ViewBindings.findChildViewById<SwitchCompat>(view, 2131364934) != null) {
                                    missingId = 2131365551
                                    val textView = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131365551)
                                    if (textView != null) {
                                        missingId = 2131365552
                                        if (ViewBindings.findChildViewById<AppCompatTextView>(view, 2131365552) != null) {
                                            missingId = 2131365553
                                            if (ViewBindings.findChildViewById<AppCompatTextView>(view, 2131365553) != null) {
                                                missingId = 2131365554
                                                val secondTextView = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131365554)
                                                if (secondTextView != null) {
                                                    missingId = 2131365555
                                                    if (ViewBindings.findChildViewById<AppCompatTextView>(view, 2131365555) != null) {
                                                        missingId = 2131365556
                                                        val underlinedTextView = ViewBindings.findChildViewById<UnderlinedTextView>(view, 2131365556)
                                                        if (underlinedTextView != null) {
                                                            // The root is cast to ConstraintLayout (kind 11), so the
                                                            // layout's top-level element must be one or the cast
                                                            // throws.
                                                            val nftItemTotalBinding = StoryViewBinding(view,
                                                                imageView, secondImageView, shimmerLayout, secondShimmerLayout,
                                                                textView, secondTextView, underlinedTextView, 11)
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
                // Reached only when some lookup returned null; getResourceName turns the id into a
                // readable name for the message.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            SelectionType.SHIMMER.type -> {
                // Inflation with attachToRoot false returns the inflated root, which is cast to
                // ShimmerFrameLayout below.
                val view = inflater.inflate(2131559048, parent, false) ?: throw NullPointerException("rootView")
                val shimmerInflatedBinding = ShimmerInflatedBinding(view as ShimmerFrameLayout, 2)
                PlaceholderViewHolder(shimmerInflatedBinding)
            }
            SelectionType.NFT_COLLECTION.type -> {
                val view = inflater.inflate(2131559047, parent, false)
                // Each required child view is looked up in turn; the first missing one is reported
                var missingId = 2131363401
                val imageView = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131363401)
                if (imageView != null) {
                    missingId = 2131363411
                    val secondImageView = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131363411)
                    if (secondImageView != null) {
                        missingId = 2131363413
                        val thirdImageView = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131363413)
                        if (thirdImageView != null) {
                            missingId = 2131363414
                            val fourthImageView = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131363414)
                            if (fourthImageView != null) {
                                missingId = 2131363987
                                val contentLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, 2131363987)
                                if (contentLayout != null) {
                                    missingId = 2131364659
                                    val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, 2131364659)
                                    if (recyclerView != null) {
                                        missingId = 2131365538
                                        val textView = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131365538)
                                        if (textView != null) {
                                            missingId = 2131365539
                                            val secondTextView = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131365539)
                                            if (secondTextView != null) {
                                                missingId = 2131365540
                                                val thirdTextView = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131365540)
                                                if (thirdTextView != null) {
                                                    // All nine children were found non-null, so the
                                                    // binding is built only from a complete layout.
                                                    val portfolioItemBinding = PortfolioItemBinding(view as ConstraintLayout,
                                                        imageView, secondImageView, thirdImageView, fourthImageView,
                                                        contentLayout, recyclerView, textView, secondTextView, thirdTextView, 11)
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
                // Only reached when one of the nine lookups failed.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            SelectionType.LOADING.type -> {
                // This row uses the generated inflate helper instead of the manual lookup chain.
                val imageViewBinding = ImageViewBinding.inflate(inflater, parent)
                MultiTypeViewHolder(imageViewBinding, LoadMoreListener { loadingListener.reload() })
            }
            else -> {
                // fromType is used only to name the unsupported type in the message.
                throw IllegalArgumentException("Provided view type " + "${app.nft.model.ItemTypeLookup.findByType(viewType)} is not supported")
            }
        }
    }

}
