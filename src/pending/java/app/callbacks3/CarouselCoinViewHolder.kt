package app.callbacks3

import app.analytics.CoinIconResolver
import app.analytics.dpToPixels
import app.analytics.setOnClickListener
import app.coroutine.ResultForwarder
import app.holders.BaseViewHolder
import app.image.ImageLoader
import app.ui.binding.DashboardBinding2
import com.fenmetix.crypto.portfolio_analytics.models.model.CarouselCoinModel

class CarouselCoinViewHolder(
    private val binding: DashboardBinding2,
    onItemClick: ResultForwarder
) : BaseViewHolder(binding) {

    init {
        // The listener is set once in init, so it reads the holder's current item when clicked,
        // not the item at creation.
        binding.root.setOnClickListener(
            DispatchingLambda(onItemClick, this, 1)
        )
    }

    override fun bind(item: Any) {
        item as CarouselCoinModel
        this.item = item

        val imageUrl = item.logo
        // The symbol-based placeholder shows while the logo loads or when it is missing.
        val fallbackPlaceholder = CoinIconResolver.create(context, item.symbol)
        val size = context.dpToPixels(24)
        ImageLoader.loadOptional(
            imageUrl,
            imageView = binding.ivCarouselCoin,
            size = size,
            placeholder = fallbackPlaceholder
        )

        binding.senaryView.text = item.name
        binding.quinaryView.text = item.symbol
        binding.tertiaryView.setProfitLoss(
            item.profitPercentValue,
            item.profitText
        )
        // The tint is taken from the text color setProfitLoss has just set, so the icon matches
        // the profit or loss color; the order matters.
        binding.quaternaryView.apply {
            setProfitLoss(item.profitPercentValue, item.profitPercentText)
            setTintColor(currentTextColor)
        }
        binding.secondaryView.text = item.formattedPrice
    }
}
