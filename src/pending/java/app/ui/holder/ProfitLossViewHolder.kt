package app.ui.holder

import android.view.View
import app.holders.BaseViewHolder
import app.image.ImageLoader
import app.ui.binding.SwipeItemBinding
import app.util.dpToPx
import com.fenmetix.crypto.nft.model.NFTCollectionStatsModel

class ProfitLossViewHolder(val binding: SwipeItemBinding) : BaseViewHolder(binding) {

    /**
     * Any model other than NFTCollectionStatsModel makes the cast throw ClassCastException.
     * boundItem is set before the views are filled.
     */
    override fun bind(data: Any) {
        val model = data as NFTCollectionStatsModel
        boundItem = model

        binding.apply {
            titleView.text = data.title
            swipeView.text = data.value
            plNftCollectionStatsPercentChange.apply {
                // The percent change is still set while hidden, so showing it later needs no
                // rebind.
                visibility = if (model.showPercentChange) View.VISIBLE else View.GONE
                setPercentChange(data.percentChange, data.formattedPercentChange)
            }

            val logo = data.icon
            ImageLoader.loadCenterCropDefault(
                url = logo,
                view = ivNftCollectionCurrencyIcon,
                size = dpToPx(context, 16)
            )
        }
    }
}
