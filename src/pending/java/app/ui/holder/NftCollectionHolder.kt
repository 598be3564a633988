/*
 * View holder for an NFT collection row built on a portfolio item layout. The constructor
 * registers one click listener on the whole row that wraps the callback adapter and this holder.
 * bind copies the model's name, rank, floor price, currency, volume and 24-hour change into the
 * row. It then starts two image loads: the collection logo with a placeholder, and the currency
 * logo, which is reported back through a CallbackDispatcher.
 */
package app.ui.holder

import app.analytics.getDrawableOrNull
import app.analytics.setOnSafeClickListener
import app.callbacks2.CallbackDispatcher
import app.callbacks2.FragmentCallback
import app.holders.BaseViewHolder
import app.image.ImageLoader
import app.ui.binding.PortfolioItemBinding
import app.util.dpToPx
import chart.ui.CallbackAdapter
import com.fenmetix.crypto.nft.model.NFTCollectionModel

class NftCollectionHolder(val binding: PortfolioItemBinding,
                          callback: CallbackAdapter) : BaseViewHolder(binding) {
    init {
        // The listener is registered once in init, not in bind, so rebinding the holder to another
        // model does not add more listeners.
        setOnSafeClickListener(
            binding.root,
            FragmentCallback(
                14,
                callback,
                this
            ))
    }
    override fun bind(data: Any) {
        val model = data as NFTCollectionModel
        // boundItem is replaced on every bind, so it always matches the model currently shown.
        boundItem = model
        binding.apply {
            chart.text = data.name
            subtitle.text = data.rank
            price.text = data.floorPrice
            change.text = data.floorPriceCurrency
            action.text = data.volume
            header.setPercentTextWithIconAndBackground(data.floorPriceChange24)

            val logo = data.logo
            ImageLoader.loadCenterCropDefault(
                logo,
                icon,
                placeHolderDrawable = getDrawableOrNull(
                    context,
                    2131231625
                )
            )

            // The currency logo is requested at 16 dp. Its result goes to a CallbackDispatcher
            // tied to this holder rather than straight into a view.
            ImageLoader.loadInto(
                root.context,
                data.currencyLogo,
                dpToPx(root.context, 16),
                CallbackDispatcher(this@NftCollectionHolder, 18),
                24
            )
        }
    }
}
