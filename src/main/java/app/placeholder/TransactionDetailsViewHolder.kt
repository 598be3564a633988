/*
 * Fills a transfer row from a TransferItemModel. It switches between an amount-and-worth layout
 * and a plain transfer-name label, shows an optional type label, and loads either a coin icon or
 * an NFT image into separate image views. A tap on the root reports the bound item, and a tap on
 * the underlined title reports an edit; both read boundItem when tapped, so bind must run first.
 * Binding views are typed loosely and cast to concrete widget types at each use.
 */
package app.placeholder

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.analytics.CoinIconResolver
import app.analytics.hideView
import app.analytics.makeViewInvisible
import app.analytics.setClickListener
import app.analytics.showView
import app.holders.BaseViewHolder
import app.image.ImageLoader
import app.peltedor.ui2.StoryViewBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.model.TransferItemModel
import com.fenmetix.crypto.util.UnderlinedTextView
import com.fenmetix.crypto.util.widgets.ProfitLossTextView
import com.google.android.material.imageview.ShapeableImageView

class TransactionDetailsViewHolder(
    val binding: StoryViewBinding,
    // TransferItemClickHandler is such a function; PortfolioListAdapter passes its own
    onItemClick: (TransferItemModel) -> Unit,
    onEditClick: (TransferItemModel) -> Unit
) : BaseViewHolder<StoryViewBinding, Any>(binding) {
    /**
     * The two TransferItemClickListener constructors differ only in argument order: callback first
     * gives kind 0 (any tap), holder first gives kind 1 (edit, only for editable items).
     */
    init {
        (binding.root as ConstraintLayout)
            .setClickListener(TransferItemClickListener(onItemClick, this))
        (binding.titleView as UnderlinedTextView)
            .setClickListener(TransferItemClickListener(this, onEditClick))
    }

    override fun bind(item: Any) {
        val data = item as TransferItemModel
        // Stored before the views change, because both click listeners read it when a tap arrives.
        boundItem = data
        with(binding) {
            // Each branch shows its own views and hides the other branch's, so a recycled row
            // never keeps views from the previous item's mode.
            if (data.showTransferAmounts) {
                (sponsoredText as ProfitLossTextView).showView()
                (iconImageView as AppCompatTextView).showView()
                (sponsoredLayout as AppCompatTextView).hideView()
                // Takes the raw count together with its preformatted count-and-symbol text.
                sponsoredText
                    .setCount(data.count, data.formattedCountAndSymbol)
                iconImageView
                    .text = data.formattedTotalWorth
            } else {
                (sponsoredText as ProfitLossTextView).hideView()
                (iconImageView as AppCompatTextView).hideView()
                (sponsoredLayout as AppCompatTextView).run {
                    showView()
                    text = data.transferName
                }
            }
            // The type label is hidden rather than emptied when showType is false.
            if (data.showType) {
                (closeButton as AppCompatTextView).showView()
                closeButton.text = data.type
            } else {
                (closeButton as AppCompatTextView).hideView()
            }
            // With a coin, the NFT view is made invisible rather than hidden, keeping its space in
            // the layout.
            if (data.coin != null) {
                (sponsoredImage as AppCompatImageView).showView()
                (iconTitleContainer as ShapeableImageView).makeViewInvisible()
                // A placeholder built from the coin's name is supplied to the loader along with
                // the coin icon.
                ImageLoader.loadImage(
                    data.coin.icon,
                    sponsoredImage,
                    secondLogo = CoinIconResolver.createPlaceholder(
                        itemView.context, data.coin.name
                    )
                )
            } else {
                (sponsoredImage as AppCompatImageView).hideView()
                (iconTitleContainer as ShapeableImageView).showView()
                // With no coin, a null nft passes a null icon along with the NFT placeholder
                // resource; the size argument is sponsoredImage's current width.
                ImageLoader.loadSizedImage(
                    data.nft?.icon,
                    R.drawable.transfer_nft_placeholder,
                    iconTitleContainer,
                    sponsoredImage.width
                )
            }
            (titleView as UnderlinedTextView).isVisible = data.editable
        }
    }

}
