/*
 * Binds a key-value overview cell: title, formatted value, profit percent and a set of coin icons,
 * with visibility driven by model flags. Premium items show the price view and blur the value text
 * with a mask radius of 25 instead of 0. The icons go either into two dedicated image views or
 * into a rebuilt overlapping row, depending on their count and on whether the value shows. Clicks
 * on the badge and on the whole cell report the last bound model to two separate callbacks.
 */
package app.callbacks3

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isVisible
import app.analytics.dpToPixels
import app.analytics.setLayoutWidth
import app.analytics.setMargins
import app.holders.BaseViewHolder
import app.image.ImageLoader
import app.ui.binding.PortfolioItemBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_analytics.models.model.KeyValueOverviewModel
import com.fenmetix.crypto.util.widgets.ProfitLossTextView
import util.Utils

class KeyValueOverviewViewHolder(
    private val overviewBinding: PortfolioItemBinding,
    fullWidth: Boolean,
    onInfoItemClick: (KeyValueOverviewModel) -> Unit,
    onItemClick: (KeyValueOverviewModel) -> Unit
) : BaseViewHolder<PortfolioItemBinding, KeyValueOverviewModel>(overviewBinding) {

    init {
        overviewBinding.root.setLayoutWidth(
            if (fullWidth) ViewGroup.LayoutParams.MATCH_PARENT
            else context.dpToPixels(196)
        )
        // KeyValueClickListener treats kinds 0 and 1 the same, so only the two callbacks separate
        // a badge click from a cell click.
        overviewBinding.badge.setOnClickListener(
            KeyValueClickListener(onInfoItemClick, this, 0)
        )
        overviewBinding.root.setOnClickListener(
            KeyValueClickListener(onItemClick, this, 1)
        )
    }

    override fun bind(data: KeyValueOverviewModel) {
        boundItem = data
        with(overviewBinding) {
            // The badge and price views hide with INVISIBLE so they keep their space, while the
            // other flags collapse their views.
            badge.visibility = if (data.showInfo) View.VISIBLE else View.INVISIBLE
            amount.visibility = if (data.showTitle) View.VISIBLE else View.GONE
            action.visibility = if (data.showValue) View.VISIBLE else View.GONE
            price.visibility = if (data.premium) View.VISIBLE else View.INVISIBLE
            chart.visibility = if (data.showProfitPercent) View.VISIBLE else View.GONE
            (amount as AppCompatTextView).text = data.title
            val valueView = action as AppCompatTextView
            valueView.text = data.formattedValue
            Utils.setBlurMask(valueView, if (data.premium) 25f else 0f)
            val profitLossView = chart as ProfitLossTextView
            profitLossView.setProfitPercent(data.profitPercent, data.formattedProfitPercent)
            // The tint follows the view's text color as it stands after setProfitPercent.
            profitLossView.setTintColor(profitLossView.currentTextColor)
            val icons = data.icons
            val showValue = data.showValue
            header.isVisible = icons.isNotEmpty()
            // The row of icons is used for one icon or three or more; exactly two use the paired
            // icon views instead when the value is shown.
            change.isVisible = icons.isNotEmpty() && !(icons.size == 2 && showValue)
            icon.isVisible = icons.size == 2 && showValue
            subtitle.isVisible = icons.size == 2 && showValue
            // Two icons with the value hidden fall through to the row.
            if (icons.size == 2 && showValue) {
                // The two icons go to icon and subtitle in list order, each sized to its view's
                // current width.
                ImageLoader.loadOptionalDefault(icons[0], imageView = icon as AppCompatImageView, size = icon.width)
                ImageLoader.loadOptionalDefault(icons[1], imageView = subtitle as AppCompatImageView, size = subtitle.width)
            } else {
                val multipleIcons = change as LinearLayoutCompat
                multipleIcons.removeAllViews()
                val size = context.dpToPixels(32)
                // With three icons, the first two get a -8 dp right margin so each overlaps the
                // next, and the last gets none. All three also get the icon background. A single
                // icon gets neither the margin nor the background, and an empty list leaves the
                // row empty and hidden.
                icons.forEachIndexed { index, value ->
                    val view = ImageView(context).apply {
                        layoutParams = LinearLayoutCompat.LayoutParams(size, size)
                        if (index != icons.size - 1) {
                            setMargins(right = context.dpToPixels(-8))
                        }
                        if (icons.size != 1) {
                            setBackgroundResource(R.drawable.bg_key_value_overview_icon)
                        }
                    }
                    ImageLoader.loadOptionalDefault(value, imageView = view, size = size)
                    multipleIcons.addView(view)
                }
            }
        }
    }

}
