/*
 * Binds a gauge list item into a portfolio item layout: percent, total, title, asset count, card
 * tint and a row of coin icons. The premium flag is fixed at construction and decides whether the
 * blurred header and icon overlays and the subtitle show. The same flag is passed, with an empty
 * text, to the whole-card click callback. Each bind clears and rebuilds the icon row, so a
 * recycled holder never keeps icons from its previous item.
 */
package app.callbacks3

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding
import app.analytics.CoinIconResolver
import app.analytics.dpToPixels
import app.analytics.setClickListener
import extensions.setBlurRadius
import app.holders.BaseViewHolder
import app.image.ImageLoader
import app.ui.binding.PortfolioItemBinding
import app.ui.binding.ShadowItemBinding
import app.ui.binding.ShimmerInflatedBinding
import com.fenmetix.crypto.portfolio_analytics.models.model.GaugeListItemModel
import com.fenmetix.crypto.util.UnderlinedTextView
import eightbitlab.com.blurview.BlurView

class GaugeItemViewHolder(
    private val gaugeBinding: PortfolioItemBinding,
    val premium: Boolean,
    val itemClick: (String, Boolean) -> Unit
) : BaseViewHolder<PortfolioItemBinding, GaugeListItemModel>(gaugeBinding) {

    init {
        // The card click ignores the bound item: it always reports an empty text and the premium
        // flag given at construction.
        gaugeBinding.root.setClickListener { itemClick("", premium) }
        (gaugeBinding.header as BlurView).setBlurRadius(2f, null)
        (gaugeBinding.icon as BlurView).setBlurRadius(2f, null)
    }

    override fun bind(data: GaugeListItemModel) {
        boundItem = data
        with(gaugeBinding) {
            (change as AppCompatTextView).text = data.formattedPercent
            (amount as AppCompatTextView).text = data.formattedTotal
            (chart as AppCompatTextView).text = data.title
            badge.isVisible = data.showAssets
            price.isVisible = data.showAssets
            amount.isVisible = data.showAssets
            (price as UnderlinedTextView).text = data.assetsCount
            // The subtitle needs both premium and shown assets, so when premium is false it stays
            // hidden even if the assets show.
            subtitle.isVisible = premium && data.showAssets
            header.isVisible = premium
            icon.isVisible = premium
            val cardBackground = ColorStateList.valueOf(data.color)
            action.backgroundTintList = cardBackground
            val iconsLayout = badge as LinearLayoutCompat
            // Clearing first keeps icons from a previously bound item out of the row when the
            // holder is reused.
            iconsLayout.removeAllViews()
            data.icons.forEach { iconModel ->
                val shadow = data.icons.size == 1
                val inflater = LayoutInflater.from(context)
                val binding: ViewBinding = when (shadow) {
                    true -> ShadowItemBinding.inflate(inflater, iconsLayout)
                    false -> ShimmerInflatedBinding.inflate(inflater, iconsLayout)
                }
                // The inflated root is cast to ImageView and loaded at 24 dp, with a placeholder
                // built from the coin symbol.
                ImageLoader.loadOptional(
                    iconModel.url,
                    placeholder = CoinIconResolver.createPlaceholder(context, iconModel.symbol),
                    size = context.dpToPixels(24),
                    view = binding.root as ImageView
                )
            }
        }
    }

}
