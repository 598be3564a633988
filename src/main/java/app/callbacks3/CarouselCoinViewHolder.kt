/*
 * Shows one CarouselCoinModel as a carousel row: the coin logo, with a symbol-based placeholder,
 * plus name, symbol, price and two profit/loss views. A click anywhere on the row goes to a
 * DispatchingLambda of kind 1 that holds this holder. That listener is set once in init, so bind
 * has to store the item in boundItem for the click to reach the current coin.
 */
package app.callbacks3

import android.widget.ImageView
import android.widget.TextView
import app.analytics.CoinIconResolver
import app.analytics.dpToPixels
import app.coroutine.ResultForwarder
import app.holders.BaseViewHolder
import app.image.ImageLoader
import app.ui.binding.DashboardBinding2
import com.fenmetix.crypto.portfolio_analytics.models.model.CarouselCoinModel
import com.fenmetix.crypto.util.widgets.ProfitLossTextView

class CarouselCoinViewHolder(
    private val binding: DashboardBinding2,
    onItemClick: ResultForwarder
) : BaseViewHolder<DashboardBinding2, Any>(binding) {

    init {
        binding.root.setOnClickListener(
            DispatchingLambda(onItemClick, this, 1)
        )
    }

    override fun bind(item: Any) {
        // Any other item type throws ClassCastException here, before boundItem changes.
        item as CarouselCoinModel
        this.boundItem = item

        val imageUrl = item.logo
        // The placeholder is built from the symbol, so a coin with no usable logo still gets an
        // icon.
        val fallbackPlaceholder = CoinIconResolver.createSmall(context, item.symbol)
        val size = context.dpToPixels(24)
        ImageLoader.loadOptional(
            imageUrl,
            view = binding.ivCarouselCoin as ImageView,
            size = size,
            placeholder = fallbackPlaceholder
        )

        (binding.senaryView as TextView).text = item.name
        (binding.quinaryView as TextView).text = item.symbol
        (binding.tertiaryView as ProfitLossTextView).setProfitLoss(
            item.profitPercentValue,
            item.profitText
        )
        (binding.quaternaryView as ProfitLossTextView).apply {
            setProfitLoss(item.profitPercentValue, item.profitPercentText)
            // This reads currentTextColor after setProfitLoss, so the tint follows whatever text
            // color that call leaves.
            setTintColor(currentTextColor)
        }
        (binding.secondaryView as TextView).text = item.formattedPrice
    }
}
