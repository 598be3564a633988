/*
 * Binds an NFTCollectionStatsModel into a swipe-item row: title and value text, a percent change
 * hidden unless the model asks for it, and a small center-cropped icon.
 */
package app.ui.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.holders.BaseViewHolder
import app.image.ImageLoader
import app.ui.binding.SwipeItemBinding
import com.fenmetix.crypto.nft.model.NFTCollectionStatsModel
import com.fenmetix.crypto.util.widgets.ProfitLossTextView
import util.ResourceDimensionUtils.dpToPx

/**
 * An NFT collection's stat row (OnboardingAdapter's last type): the row's SwipeItemBinding holds the currency icon as
 * imageView and the percent change as secondaryView.
 */
class ProfitLossViewHolder(val binding: SwipeItemBinding) : BaseViewHolder<SwipeItemBinding, Any>(binding) {

    override fun bind(data: Any) {
        // An item of any other type throws ClassCastException. boundItem is replaced on every
        // bind, so it always matches the last model shown.
        val model = data as NFTCollectionStatsModel
        boundItem = model

        binding.apply {
            (titleView as TextView).text = data.title
            (swipeView as TextView).text = data.value
            (secondaryView as ProfitLossTextView).apply {
                // GONE, not INVISIBLE, so a hidden change takes no space. The percent value is
                // still set either way.
                visibility = if (model.showPercentChange) View.VISIBLE else View.GONE
                setPercentChange(data.percentChange, data.formattedPercentChange)
            }

            val logo = data.icon
            // The icon size is 16 dp, converted to pixels by dpToPx for this row's context.
            ImageLoader.loadCenterCrop(
                url = logo,
                view = imageView as ImageView,
                size = dpToPx(context, 16)
            )
        }
    }
}
