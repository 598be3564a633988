/*
 * Shows a PortfolioSelectionModel as a selectable row and animates the row's indentation. The init
 * block attaches SelectionClickListener kinds 0, 1 and 2 and a long-click delegate; these read
 * boundItem when tapped, so bind must run before any click. The progress bar's tag holds a Boolean
 * indent state that bind sets and animatePadding compares against. balanceAnimator is shared by
 * both methods so that each cancels a running margin animation before touching the margin.
 */
package app.placeholder

import android.animation.ValueAnimator
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import app.analytics.dpToPixels
import app.analytics.setClickListener
import app.analytics.setMargins
import app.analytics.vibrate
import app.holders.BaseViewHolder
import app.image.ImageLoader
import app.portfolio.isIndented
import app.portfolio.ui.PortfolioSelectionHandler
import app.portfolio.ui.PortfolioSelectionMenuAction
import app.ui.binding.ScreenFormBinding
import com.bumptech.glide.Glide
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel

class PortfolioSelectionViewHolder(
    val binding: ScreenFormBinding,
    itemClickListener: PortfolioSelectionHandler,
    moreClickListener: PortfolioSelectionHandler,
    selectClickListener: PortfolioSelectionHandler?,
    balanceExcludedIconListener: PortfolioSelectionMenuAction
) : BaseViewHolder<ScreenFormBinding, Any>(binding) {

    /**
     * Kept so a running margin animation can be cancelled; otherwise an animation started for an
     * earlier item would keep moving a recycled row's margin.
     */
    var balanceAnimator: ValueAnimator? = null
    val onItemClick: (PortfolioSelectionModel) -> Unit = itemClickListener
    val onMoreClick: (PortfolioSelectionModel) -> Unit = moreClickListener
    // The select handler (PortfolioSelectionHandler kind 19) takes the holder itself to start a drag.
    val onSelectClick: ((Any?) -> Unit)? = selectClickListener
    val onBalanceExcludedClick: () -> Unit = balanceExcludedIconListener

    init {
        // Kind 0 forwards row clicks to onItemClick only when the item is enabled and not in edit
        // mode; kind 1 on inputOne goes to onMoreClick, kind 2 on dividerOne to
        // onBalanceExcludedClick.
        binding.progressBar.setClickListener(SelectionClickListener(this, 0))
        binding.progressBar.setOnLongClickListener(LongClickDelegate(this, 1))
        binding.inputOne.setClickListener(SelectionClickListener(this, 1))
        binding.dividerOne.setClickListener(SelectionClickListener(this, 2))
    }

    override fun bind(item: Any) {
        val data = item as PortfolioSelectionModel
        // Stored first so the click listeners, which read boundItem at tap time, act on the model
        // currently shown.
        boundItem = data
        with(binding) {
            // Records the indent state so a later animatePadding call animates only when that
            // state actually changes.
            progressBar.setTag(data.isIndented())
            // Cancelled before the margin is set below, so an in-flight animation cannot overwrite
            // the freshly bound margin.
            balanceAnimator?.cancel()
            // isInvisible keeps the divider's space in the layout, whereas the isVisible toggles
            // below remove views from it.
            dividerTwo.isInvisible = data.balancesFlipped.not()
            subtitleView.isVisible = data.balancesFlipped.not() && data.allAssets.not()
            inputOne.isVisible = data.showMore
            labelOne.isVisible = data.showChecked
            inputTwo.isVisible = data.showReorder
            dividerOne.isVisible = data.showOnTotal.not()
            root.isSelected = data.selected
            valueView.text = data.name
            titleView.isVisible = data.showFormattedAddress
            titleView.text = data.formattedAddress
            subtitleView.text = data.priceText
            subtitleView.isSelected = data.showOnTotal.not()
            val icon = binding.holder as AppCompatImageView
            // Clears any pending Glide request on this recycled ImageView so an earlier item's
            // image cannot land after the new one.
            Glide.with(icon.context).clear(icon)
            data.imageRes?.let { icon.setImageResource(it) }
            // When both imageRes and image are set, the resource is shown first and then replaced
            // by the loaded image.
            data.image?.let { ImageLoader.loadImage(it, icon) }
            progressBar.setMargins(context.dpToPixels(data.itemPaddingLeft))
            progressBar.alpha = data.itemAlpha
            labelTwo.isVisible = data.isError
            labelThree.isVisible = data.isError
            hintView.isVisible = data.showWalletConnectDot
            hintView.isSelected = data.isWalletConnected
        }
    }

    fun animatePadding(show: Boolean) {
        balanceAnimator?.cancel()
        with(binding) {
            // getTag returns Any?, so a missing tag (null) also differs from show and starts an
            // animation.
            if (progressBar.getTag() != show) {
                progressBar.setTag(show)
                val paddingStart = context.dpToPixels(26)
                // With show = true the margin animates from 0 to 26 dp in pixels over 150 ms; with
                // show = false it animates back to 0.
                balanceAnimator = ValueAnimator.ofInt(
                    if (show) 0 else paddingStart,
                    if (show) paddingStart else 0
                )
                balanceAnimator?.addUpdateListener(AnimationUpdateListener(this@PortfolioSelectionViewHolder, 0))
                balanceAnimator?.duration = 150
                balanceAnimator?.start()
                // Haptic feedback fires only when the indent state changes, never on a repeated
                // call with the same value.
                vibrate(1L, context)
            }
        }
    }
}
