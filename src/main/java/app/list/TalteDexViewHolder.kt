package app.list

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.analytics.CoinIconResolver
import app.category.CategoryCoinModel
import app.holders.BaseViewHolder
import app.image.ImageLoader
import app.ui.binding.DashboardBinding2
import com.fenmetix.crypto.util.widgets.ColoredTextView
import com.fenmetix.crypto.util.widgets.ProfitLossTextView

/**
 * Clicks report the item last passed to bind; before any bind, boundItem is null and the tap is
 * ignored.
 */
class TalteDexViewHolder(
    val binding: DashboardBinding2,
    val onItemClick: (CategoryCoinModel) -> Unit
) : BaseViewHolder<DashboardBinding2, Any>(binding) {

    init {
        (binding.rootView as ConstraintLayout).setOnClickListener { boundItem?.let { onItemClick.invoke(it as CategoryCoinModel) } }
    }

    /**
     * boundItem must be set before the views are filled so a click during binding sees this
     * row's item.
     */
    override fun bind(item: Any) {
        val coin = item as CategoryCoinModel
        boundItem = coin

        (binding.quinaryView as AppCompatTextView).text = coin.rank.toString()
        (binding.senaryView as AppCompatTextView).text = coin.name
        (binding.secondaryView as ColoredTextView).text = coin.formattedMarketCap
        (binding.tertiaryView as ProfitLossTextView).setProfitLossText(coin.percentChangeConverted, coin.formattedPercentChange24h)
        (binding.quaternaryView as ProfitLossTextView).setProfitLossText(
                coin.percentChangeConverted,
                coin.formattedPrice
        )

        // The symbol-based icon resource is passed as a fallback for when the icon URL does not
        // load.
        val iconView = binding.primaryView as AppCompatImageView
        ImageLoader.loadImage(coin.iconUrl, iconView, secondLogo = CoinIconResolver.createPlaceholder(context, coin.symbol))
    }
}
