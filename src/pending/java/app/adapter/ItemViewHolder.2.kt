// The rest of app.adapter.ItemViewHolder: the kinds whose bindings are in no built file (loyalty reward
// ItemRewardV2Binding, ItemFooterBinding; app.binding.LayoutBinding is ViewBinding). The network
// chooser's row (ITEM_VIEW_TYPE_BALANCE) stands in ItemViewHolder.kt (conn s30), the discover details' expandable
// field (ITEM_VIEW_TYPE_STAT) too (core3 s43), the discover group header and item card (ITEM_VIEW_TYPE_HEADER/CARD) too (sui3 s43). Each kind goes back as its screen joins.
package app.adapter

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.analytics.dpToPixels
import app.analytics.getDrawableOrNull
import app.analytics.setClickListener
import app.analytics.setCompoundDrawablesWithIcons
import app.analytics.setLayoutSize
import app.binding.LayoutBinding
import app.holders.BaseViewHolder
import app.image.ImageLoader
import app.holdings.CoinLinkModel
import app.text.asNumberByLocale
import app.ui.binding.ItemDiscoverGroupBinding
import app.ui.binding.ItemDiscoverScreenLayoutBinding
import app.ui.binding.ItemFooterBinding
import app.ui.binding.ItemRewardV2Binding
import app.ui.binding.PageBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.discover.model.DiscoverGroupModel
import com.fenmetix.crypto.discover.model.DiscoverItemModel
import com.fenmetix.crypto.loyalty.model.LoyaltyRewardModel
import com.fenmetix.crypto.portfolio.connection.multi_wallet.model.FennoLiaNetworkModel
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.CornerFamily

// One holder for several layouts; viewType picks the binding and how an item is shown.
class ItemViewHolder private constructor(
    private val viewType: Int,
    private val binding: LayoutBinding,
    private val clickListener: ((Any?) -> Unit)
) : BaseViewHolder(binding) {

    /**
     * Registers no click handler here; bind sets one on itemView each time it runs.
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
        binding.rootView.setClickListener {
            clickListener.invoke(item)
        }
    }

    override fun bind(item: Any) {
        when (viewType) {
            ITEM_VIEW_TYPE_LOYALTY -> {
                item as LoyaltyRewardModel
                this.item = item
                binding as ItemRewardV2Binding
                val context = itemView.context
                // Only the top corners are rounded, 12dp each; the bottom corners keep the
                // existing shape.
                val radiusPx = context.dpToPixels(12).toFloat()
                binding.imageReward.shapeAppearanceModel =
                    binding.imageReward.shapeAppearanceModel.toBuilder()
                        .setTopLeftCorner(CornerFamily.ROUNDED, radiusPx)
                        .setTopRightCorner(CornerFamily.ROUNDED, radiusPx)
                        .build()
                ImageLoader.loadCenterCropImage(
                    item.image,
                    binding.imageReward,
                    null,
                    this.context.getDrawableOrNull(R.drawable.bg_reward_info_expired),
                    null,
                    20
                )
                binding.textViewRewardTitle.text = item.title
                binding.textViewRewardDescription.text = item.desc
                val numberFormat = item.sparkAmount.toString().asNumberByLocale()
                binding.labelSparksCount.text = numberFormat
                // Set again on every bind so the listener captures the current item, not the first
                // one bound.
                itemView.setOnClickListener {
                    clickListener(item)
                }
                // These two visibilities are kept opposite each other's readiness check: both
                // hidden once readyToClaim is true.
                binding.imageSparkIcon.visibility =
                    if (!item.readyToClaim) View.VISIBLE else View.GONE
                binding.labelSparksCount.visibility =
                    if (item.readyToClaim) View.GONE else View.VISIBLE
            }
            else -> {
                // Any unrecognised viewType falls through here and is treated as a link row.
                item as CoinLinkModel
                this.item = item
                binding as ItemFooterBinding
                binding.labelUrl.text = item.name
                // Uses iconRes as the leading drawable; the remaining arguments are passed through
                // unchanged.
                binding.labelUrl.setCompoundDrawablesWithIcons(item.iconRes, null, false, 30)
            }
        }
    }

    private companion object {
        const val ITEM_VIEW_TYPE_BALANCE = 0
        const val ITEM_VIEW_TYPE_LOYALTY = 1
        const val ITEM_VIEW_TYPE_STAT = 2
        const val ITEM_VIEW_TYPE_HEADER = 3
        const val ITEM_VIEW_TYPE_CARD = 4
        const val ITEM_VIEW_TYPE_LINK = 5
    }
}
