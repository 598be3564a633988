/*
 * Draws six kinds of list row with one holder class. Each public constructor takes a different
 * view binding and fixes the private viewType, and most of them attach a click handler to the row
 * once, at creation. bind then branches on that viewType. It casts the item and the binding to the
 * pair that constructor implies, records the item in boundItem and fills the views. An item of the
 * wrong model, such as a DiscoverGroupModel given to a card holder, fails with a
 * ClassCastException at the first cast. Any viewType outside 0 to 4 falls through to the link
 * branch.
 */
package app.adapter

import wallet.AssetMapper

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBinding
import app.analytics.dpToPixels
import app.analytics.setClickListener
import app.holders.BaseViewHolder
import app.image.ImageLoader
import app.list.ClickHandler
import app.ui.binding.ItemDiscoverDetailsExpandableFieldBinding
import app.ui.binding.PageBinding
import app.ui.binding.ItemDiscoverGroupBinding
import app.ui.binding.ItemDiscoverScreenLayoutBinding
import app.ui.binding.ItemFooterBinding
import app.ui.binding.RewardItemBinding as ItemRewardV2Binding
import app.text.asNumberByLocale
import com.fenmetix.crypto.loyalty.model.LoyaltyRewardModel
import com.google.android.material.shape.CornerFamily
import app.holdings.CoinLinkModel
import common.setCompoundDrawablesWithIcons
import app.analytics.getDrawableOrNull
import app.analytics.setLayoutSize
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.fenmetix.crypto.discover.model.DiscoverGroupModel
import com.fenmetix.crypto.discover.model.DiscoverItemModel
import com.google.android.material.imageview.ShapeableImageView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.discover.model.DiscoverDetailsExpandableField
import com.fenmetix.crypto.portfolio.connection.multi_wallet.model.FennoLiaNetworkModel
import kotlinx.coroutines.future.LambdaDispatcher

// One holder for several layouts; viewType picks the binding and how an item is shown.
class ItemViewHolder private constructor(
    private val viewType: Int,
    private val binding: ViewBinding,
    val clickListener: ((Any?) -> Unit)
) : BaseViewHolder<ViewBinding, Any>(binding) {

    /**
     * ItemAdapter creates every one of its rows through this constructor, passing its own lambda
     * as clickListener.
     */
    constructor(
        binding: PageBinding,
        clickListener: ((Any?) -> Unit)
    ) : this(
        ITEM_VIEW_TYPE_BALANCE,
        binding,
        clickListener
    ) {
        // item is read when the click happens (LambdaDispatcher kind 12).
        binding.rootView.setClickListener { LambdaDispatcher(this, 12).invoke(it) }
    }

    constructor(
        binding: ItemDiscoverDetailsExpandableFieldBinding,
        clickListener: ((Any?) -> Unit)
    ) : this(
        ITEM_VIEW_TYPE_STAT,
        binding,
        clickListener
    ) {
        // ClickHandler 10: only a field with a description goes to clickListener
        binding.rootLayout.setOnClickListener(ClickHandler(this, 10))
    }

    constructor(
        binding: ItemDiscoverGroupBinding,
        clickListener: ((Any?) -> Unit)
    ) : this(
        ITEM_VIEW_TYPE_HEADER,
        binding,
        clickListener
    ) {
        // LambdaDispatcher kind 19 reads the item at the tap
        binding.rootView.setClickListener { LambdaDispatcher(this, 19).invoke(it) }
    }

    /**
     * With shouldUseFullWidth, the card is stretched to the parent's width and wraps its content's
     * height; otherwise the size from the layout stays.
     */
    constructor(
        binding: ItemDiscoverScreenLayoutBinding,
        clickListener: ((Any?) -> Unit),
        shouldUseFullWidth: Boolean
    ) : this(
        ITEM_VIEW_TYPE_CARD,
        binding,
        clickListener
    ) {
        val rootView = binding.rootView
        if (shouldUseFullWidth) {
            rootView.setLayoutSize(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        // LambdaDispatcher kind 20 reads the item at the tap
        rootView.setClickListener { LambdaDispatcher(this, 20).invoke(it) }
    }

    /**
     * Unlike the other constructors, this one attaches no listener; bind installs a new one on
     * itemView for each item instead.
     */
    constructor(
        binding: ItemRewardV2Binding,
        onItemClicked: ((Any?) -> Unit)
    ) : this(
        ITEM_VIEW_TYPE_LOYALTY,
        binding,
        onItemClicked
    )

    constructor(
        binding: ItemFooterBinding,
        clickListener: ((Any?) -> Unit)
    ) : this(
        ITEM_VIEW_TYPE_LINK,
        binding,
        clickListener
    ) {
        // AssetMapper's default kind hands the row's link to the listener
        binding.rootView.setClickListener { AssetMapper(this, 8).invoke(it) }
    }

    /**
     * Every branch sets boundItem before touching views, so anything that reads it later sees the
     * item most recently bound.
     */
    override fun bind(item: Any) {
        when (viewType) {
            ITEM_VIEW_TYPE_BALANCE -> {
                item as FennoLiaNetworkModel
                this.boundItem = item
                binding as PageBinding

                // If both image and imageRes are present, both run on the same view: the URL load
                // is requested first, then the resource is set.
                item.image?.let { imageUrl ->
                    ImageLoader.loadImage(imageUrl, binding.firstView as AppCompatImageView)
                }
                item.imageRes?.let { imageRes ->
                    (binding.firstView as AppCompatImageView).setImageResource(imageRes)
                }
                (binding.thirdView as AppCompatTextView).text = item.name
                // One flag drives the second and fourth views together, and GONE frees their space
                // when the network is not selected.
                val visibility = if (item.isSelected) View.VISIBLE else View.GONE
                binding.fourthView.visibility = visibility
                binding.secondView.visibility = visibility
            }
            ITEM_VIEW_TYPE_LOYALTY -> {
                item as LoyaltyRewardModel
                this.boundItem = item
                binding as ItemRewardV2Binding
                val context = itemView.context
                // For example, 12 dp becomes 36 px on a screen with density 3. Only the two top
                // corners are rounded; the bottom ones keep what the shape already had.
                val radiusPx = context.dpToPixels(12).toFloat()
                binding.imageReward.shapeAppearanceModel =
                    binding.imageReward.shapeAppearanceModel.toBuilder()
                        .setTopLeftCorner(CornerFamily.ROUNDED, radiusPx)
                        .setTopRightCorner(CornerFamily.ROUNDED, radiusPx)
                        .build()
                ImageLoader.loadCenterCrop(
                    item.image,
                    binding.imageReward,
                    placeholder = getDrawableOrNull(this.context, R.drawable.bg_reward_info_expired)
                )
                binding.textViewRewardTitle.text = item.title
                binding.textViewRewardDescription.text = item.desc
                // The amount goes through its string form before locale formatting, so the label
                // shows the number as formatted text.
                val numberFormat = item.sparkAmount.toString().asNumberByLocale()
                binding.labelSparksCount.text = numberFormat
                // setOnClickListener replaces the previous listener on each bind, so a recycled
                // row always reports the reward it shows now.
                itemView.setOnClickListener {
                    clickListener(item)
                }
                // The spark icon and its count are hidden together once the reward is ready to
                // claim, and shown otherwise.
                binding.imageSparkIcon.visibility =
                    if (!item.readyToClaim) View.VISIBLE else View.GONE
                binding.labelSparksCount.visibility =
                    if (item.readyToClaim) View.GONE else View.VISIBLE
            }
            ITEM_VIEW_TYPE_STAT -> {
                item as DiscoverDetailsExpandableField
                this.boundItem = item
                binding as ItemDiscoverDetailsExpandableFieldBinding
                binding.textViewTitle.text = item.title
                // A null description leaves the value text empty.
                binding.tvDiscoverExpandableFieldValue.text = item.description
                binding.ivDiscoverExpandableFieldIcon.visibility =
                    if (item.icon != null) View.VISIBLE else View.GONE
                item.icon?.let { icon ->
                    ImageLoader.loadWithPlaceholder(
                        icon,
                        null,
                        binding.ivDiscoverExpandableFieldIcon,
                        context.dpToPixels(4),
                        null
                    )
                }
                // The arrow appears only when there is a description to expand. The expanded flag
                // then chooses the less or more icon, and the value text shows only while
                // expanded.
                binding.ivDiscoverExpandableFieldArrow.visibility =
                    if (item.description != null) View.VISIBLE else View.GONE
                val actionIcon = if (item.expanded) {
                    R.drawable.ic_expand_less_dark
                } else {
                    R.drawable.ic_expand_more_dark
                }
                binding.ivDiscoverExpandableFieldArrow.setImageResource(actionIcon)
                binding.tvDiscoverExpandableFieldValue.visibility =
                    if (item.expanded) View.VISIBLE else View.GONE
            }
            ITEM_VIEW_TYPE_HEADER -> {
                item as DiscoverGroupModel
                this.boundItem = item
                binding as ItemDiscoverGroupBinding
                binding.textViewLabel.text = item.title
            }
            ITEM_VIEW_TYPE_CARD -> {
                item as DiscoverItemModel
                this.boundItem = item
                binding as ItemDiscoverScreenLayoutBinding
                (binding.tertiaryView as AppCompatTextView).text = item.title
                (binding.contentView as AppCompatTextView).text = item.description
                val imageUrl = item.image
                val imageView = binding.secondaryView as ShapeableImageView
                // This reads the view's current laid-out height. For example, 240 px gives 200,
                // while a view not yet measured reports 0 and gives 0.
                val imageHeight = (imageView.height / 1.2).toInt()
                val imagePlaceholder =
                    getDrawableOrNull(context, R.drawable.bg_default_image_small)
                val imageErrorPlaceholder =
                    getDrawableOrNull(context, R.drawable.ic_logo_placeholder)
                ImageLoader.loadImageWithHeight(
                    imageUrl,
                    imageView,
                    imageHeight,
                    imageErrorPlaceholder,
                    imagePlaceholder
                )
            }
            else -> {
                // This branch handles ITEM_VIEW_TYPE_LINK and any unknown viewType alike.
                item as CoinLinkModel
                this.boundItem = item
                binding as ItemFooterBinding
                binding.labelUrl.text = item.name
                // Uses iconRes as the leading drawable (R8's setCompoundDrawablesWithIcons(iconRes, null, false, 30)).
                binding.labelUrl.setCompoundDrawablesWithIcons(start = item.iconRes ?: 0)
            }
        }
    }

    /**
     * These values are only set by the constructors above and read by bind.
     */
    private companion object {
        const val ITEM_VIEW_TYPE_BALANCE = 0
        const val ITEM_VIEW_TYPE_LOYALTY = 1
        const val ITEM_VIEW_TYPE_STAT = 2
        const val ITEM_VIEW_TYPE_HEADER = 3
        const val ITEM_VIEW_TYPE_CARD = 4
        const val ITEM_VIEW_TYPE_LINK = 5
    }
}
