/*
 * Sizes the shimmer placeholder view from the bound item's ratio and keeps its height fixed at 36
 * dp.
 */
package app.placeholder

import android.widget.FrameLayout
import app.analytics.dpToPixels
import app.holders.BaseViewHolder
import app.portfolio.model.ShimmerItem
import app.ui.binding.EmptyStateBinding

class ShimmerViewHolder(private val binding: EmptyStateBinding) :
    BaseViewHolder<EmptyStateBinding, Any>(binding) {

    private val itemWidth = context.dpToPixels(36)

    override fun bind(item: Any) {
        val shimmerItem = item as ShimmerItem
        boundItem = shimmerItem
        binding.secondaryView.apply {
            // Width is the 36 dp height divided by the ratio, and toInt truncates the result; if
            // 36 dp is 108 px and the ratio is 2, the view is 54 px wide.
            layoutParams = FrameLayout.LayoutParams(
                (itemWidth / shimmerItem.ratio).toInt(),
                itemWidth,
            )
        }
    }
}
