/*
 * Supplies a RecyclerView list of DeFi entries that mixes four row kinds: an aggregate row, a
 * per-asset row and a shimmer placeholder for each, chosen by each ListItem's itemType. Items
 * arrive through ListAdapter submission and are compared with MultiTypeDiffCallback.
 * getItemViewType passes the item's type to onCreateViewHolder, which inflates the matching
 * layout, checks each required child view in turn and wraps them in a binding and holder.
 * onBindViewHolder then casts holder and item back to the pair for that same type, so a type value
 * and its model class must agree. The listener given at construction goes to the two data-row
 * holders.
 */
package portfolio.defi.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ListItem
import app.callbacks2.MultiTypeDiffCallback
import app.defi.DeFiAllItemInfoModel
import app.defi.DeFiItemInfoModel
import app.defi.DeFiItemShimmerModel
import app.defi.DeFiItemType
import app.ui.binding.StatsBinding as TwoIconTextBinding
import app.ui.binding.ScreenBinding as ThreeIconTextBinding
import clicks.AllItemViewHolder
import clicks.DeFiAllShimmerViewHolder
import clicks.DefiAssetViewHolder
import clicks.DeFiShimmerViewHolder
import com.facebook.shimmer.ShimmerFrameLayout
import androidx.viewbinding.ViewBindings
import com.fenmetix.crypto.R
import defi.totalvalue.DeFiItemListener
import portfolio.defi.events.DeFiItemEvents
import app.ui.binding.SwitchLayoutBinding
import util.ResourceDimensionUtils as ToastUtils

/**
 * Row events go to the single listener passed here. Apart from the submitted list, that listener
 * is the only state the adapter keeps.
 */
class DeFiItemAdapter(
    listener: DeFiItemListener
) : ListAdapter<ListItem, RecyclerView.ViewHolder>(MultiTypeDiffCallback(3) as DiffUtil.ItemCallback<ListItem>) {

    /**
     * Kept under the DeFiItemEvents type. Because it was assigned from a DeFiItemListener, the
     * casts back to DeFiItemListener in onCreateViewHolder always succeed for this same object.
     */
    val callback: DeFiItemEvents = listener

    /**
     * Returns the item's own itemType unchanged, so the integers in DeFiItemType serve as both the
     * data marker and RecyclerView's view type. onCreateViewHolder must handle every value that
     * submitted items can carry.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).itemType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            DeFiItemType.ALL.type -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_portfolio_defi_all, parent, false)
                // Id reported when a required child view is missing
                var missingId = R.id.iv_list_item_portfolio_defi_all_icon
                // Each step records the id it is about to search before the lookup, so the
                // exception after the nested checks names the first missing child. For example, if
                // the icon is found but the flipped amount image is not, missingId still holds
                // that image's id when control falls out to the throw.
                if ((ViewBindings.findChildViewById<View>(view, R.id.iv_list_item_portfolio_defi_all_icon) as AppCompatImageView?) != null) {
                    missingId = R.id.iv_list_item_portfolio_defi_all_label_amount_flipped
                    val firstIcon = ViewBindings.findChildViewById<View>(view, R.id.iv_list_item_portfolio_defi_all_label_amount_flipped) as AppCompatImageView?
                    if (firstIcon != null) {
                        missingId = R.id.iv_list_item_portfolio_defi_all_more
                        val secondIcon = ViewBindings.findChildViewById<View>(view, R.id.iv_list_item_portfolio_defi_all_more) as AppCompatImageView?
                        if (secondIcon != null) {
                            missingId = R.id.tv_list_item_portfolio_defi_all_label_name
                            val firstText = ViewBindings.findChildViewById<View>(view, R.id.tv_list_item_portfolio_defi_all_label_name) as AppCompatTextView?
                            if (firstText != null) {
                                missingId = R.id.tv_list_item_portfolio_defi_all_label_amount
                                val secondText = ViewBindings.findChildViewById<View>(view, R.id.tv_list_item_portfolio_defi_all_label_amount) as AppCompatTextView?
                                if (secondText != null) {
                                    // Reached only when all five children exist. The icon checked
                                    // first must be present, but the binding receives the flipped
                                    // image, the more icon and the two texts.
                                    val binding = TwoIconTextBinding(
                                        view as ConstraintLayout, firstIcon, secondIcon, firstText, secondText, 5
                                    )
                                    return AllItemViewHolder(binding, callback as DeFiItemListener)
                                }
                            }
                        }
                    }
                }
                // Reached by falling through any failed null check. getResourceName turns the
                // recorded numeric id into its resource name for the message.
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId)
                )
            }

            DeFiItemType.SINGLE.type -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_portfolio_defi_single, parent, false)
                // Uses the same record-then-look-up order as the ALL branch, over six children.
                // The arrow image must exist but is not handed to the binding.
                var missingId = R.id.iv_list_item_portfolio_defi_all_label_amount_flipped
                val firstIcon = ViewBindings.findChildViewById<View>(view, R.id.iv_list_item_portfolio_defi_all_label_amount_flipped) as AppCompatImageView?
                if (firstIcon != null) {
                    missingId = R.id.iv_list_item_portfolio_defi_single_arrow
                    if ((ViewBindings.findChildViewById<View>(view, R.id.iv_list_item_portfolio_defi_single_arrow) as AppCompatImageView?) != null) {
                        missingId = R.id.iv_list_item_portfolio_defi_single_asset
                        val secondIcon = ViewBindings.findChildViewById<View>(view, R.id.iv_list_item_portfolio_defi_single_asset) as AppCompatImageView?
                        if (secondIcon != null) {
                            missingId = R.id.iv_list_item_portfolio_defi_single_coin
                            val thirdIcon = ViewBindings.findChildViewById<View>(view, R.id.iv_list_item_portfolio_defi_single_coin) as AppCompatImageView?
                            if (thirdIcon != null) {
                                missingId = R.id.tv_list_item_portfolio_defi_all_label_amount
                                val firstText = ViewBindings.findChildViewById<View>(view, R.id.tv_list_item_portfolio_defi_all_label_amount) as AppCompatTextView?
                                if (firstText != null) {
                                    missingId = R.id.tv_list_item_portfolio_defi_single_name
                                    val secondText = ViewBindings.findChildViewById<View>(view, R.id.tv_list_item_portfolio_defi_single_name) as AppCompatTextView?
                                    if (secondText != null) {
                                        val binding = ThreeIconTextBinding(
                                            view as ConstraintLayout, firstIcon, secondIcon, thirdIcon,
                                            firstText, secondText, 13
                                        )
                                        // The asset holder gets the same listener as the ALL row,
                                        // so both data-row kinds report through one callback.
                                        return DefiAssetViewHolder(binding, callback as DeFiItemListener)
                                    }
                                }
                            }
                        }
                    }
                }
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId)
                )
            }

            DeFiItemType.ALL_SHIMMER.type -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_portfolio_defi_all_shimmer, parent, false)
                if (view == null) {
                    throw NullPointerException("rootView")
                }
                // The shimmer root itself is the holder's view and no children are looked up. The
                // layout's root must therefore be a ShimmerFrameLayout, or this cast throws
                // ClassCastException.
                DeFiAllShimmerViewHolder(view as ShimmerFrameLayout)
            }

            DeFiItemType.SINGLE_SHIMMER.type -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_portfolio_defi_single_shimmer, parent, false)
                // Icon and title must be present, but only the value view is kept. It becomes the
                // binding's secondary view, whose width onBindViewHolder sets per item.
                var missingId = R.id.view_defi_shimmer_icon
                if (ViewBindings.findChildViewById<View>(view, R.id.view_defi_shimmer_icon) != null) {
                    missingId = R.id.view_defi_shimmer_title
                    if (ViewBindings.findChildViewById<View>(view, R.id.view_defi_shimmer_title) != null) {
                        missingId = R.id.view_defi_shimmer_value
                        val shimmerView: View? = ViewBindings.findChildViewById<View>(view, R.id.view_defi_shimmer_value)
                        if (shimmerView != null) {
                            val binding = SwitchLayoutBinding(view as ShimmerFrameLayout, shimmerView, null, 11)
                            return DeFiShimmerViewHolder(binding)
                        }
                    }
                }
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId)
                )
            }

            else -> throw IllegalArgumentException(
                "Provided view type ${DeFiItemType.entries.find { it.type == viewType }} is not supported"
            )
        }
    }

    /**
     * Picks the cast from the type of the item at this position, so it relies on the holder having
     * been created for that same type by onCreateViewHolder. ALL_SHIMMER rows carry no data and
     * fall through every branch untouched.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItem(position).itemType
        if (viewType == DeFiItemType.ALL.type) {
            (holder as AllItemViewHolder).bind(getItem(position) as DeFiAllItemInfoModel)
        } else if (viewType == DeFiItemType.SINGLE.type) {
            (holder as DefiAssetViewHolder).bind(getItem(position) as DeFiItemInfoModel)
        } else if (viewType == DeFiItemType.SINGLE_SHIMMER.type) {
            val viewHolder = holder as DeFiShimmerViewHolder
            val `object` = getItem(position) as DeFiItemShimmerModel
            // The placeholder's width comes from the model. Its width value is passed with the
            // shimmer root's context to ToastUtils.dpToPx, and the result replaces the existing
            // layout params' width in place.
            viewHolder.binding.secondaryView.layoutParams.width =
                ToastUtils.dpToPx((viewHolder.binding.rootView as ShimmerFrameLayout).context, `object`.width)
        }
    }
}
