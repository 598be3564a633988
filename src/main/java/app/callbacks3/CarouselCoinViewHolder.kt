package app.callbacks3

import app.analytics.CoinIconResolver
import app.analytics.dpToPixels
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.analytics.setClickListener
import com.fenmetix.crypto.util.widgets.ProfitLossTextView
import app.coroutine.ResultForwarder
import app.holders.BaseViewHolder
import app.image.ImageLoader
import app.ui.binding.DashboardBinding2
import com.fenmetix.crypto.portfolio_analytics.models.model.CarouselCoinModel

// insights s35: BaseViewHolder<DashboardBinding2, CarouselCoinModel> (item -> boundItem); setOnClickListener ->
// setClickListener; DispatchingLambda's (listener, holder, kind) order -> (kind, holder, listener); CoinIconResolver.create
// -> createPlaceholder; ivCarouselCoin is the binding's primaryView, the texts its other views cast to their widgets.
class CarouselCoinViewHolder(
    private val binding: DashboardBinding2,
    onItemClick: ResultForwarder
) : BaseViewHolder<DashboardBinding2, CarouselCoinModel>(binding) {

    init {
        // The listener is set once in init, so it reads the holder's current item when clicked,
        // not the item at creation.
        binding.root.setClickListener(
            DispatchingLambda(1, this, onItemClick)
        )
    }

    override fun bind(item: CarouselCoinModel) {
        this.boundItem = item

        val imageUrl = item.logo
        // The symbol-based placeholder shows while the logo loads or when it is missing.
        val fallbackPlaceholder = CoinIconResolver.createPlaceholder(context, item.symbol)
        val size = context.dpToPixels(24)
        ImageLoader.loadOptional(
            imageUrl,
            view = binding.primaryView as AppCompatImageView,
            size = size,
            placeholder = fallbackPlaceholder
        )

        (binding.senaryView as AppCompatTextView).text = item.name
        (binding.quinaryView as AppCompatTextView).text = item.symbol
        (binding.tertiaryView as ProfitLossTextView).setProfitLoss(
            item.profitPercentValue,
            item.profitText
        )
        // The tint is taken from the text color setProfitLoss has just set, so the icon matches
        // the profit or loss color; the order matters.
        (binding.quaternaryView as ProfitLossTextView).apply {
            setProfitLoss(item.profitPercentValue, item.profitPercentText)
            setTintColor(currentTextColor)
        }
        (binding.secondaryView as AppCompatTextView).text = item.formattedPrice
    }
}
