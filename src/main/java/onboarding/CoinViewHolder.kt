/*
 * Shows one onboarding coin in a row: its name, its selected state on the card and the label, an
 * elevation scaled from dp to pixels, and an icon whose placeholder is drawn from the coin name. A
 * click reports the bound item and its current adapter position to the listener.
 */
package onboarding

import android.widget.ImageView
import android.widget.TextView
import com.fenmetix.crypto.util.picasso.PicassoUtil
import app.holders.BaseViewHolder
import app.analytics.CoinIconResolver
import app.onboarding.model.OnboardingCoinModel
import app.ui.binding.ScreenLayoutBinding

class CoinViewHolder(
    val binding: ScreenLayoutBinding,
    val coinClickListener: (Any?, Int) -> Unit
) : BaseViewHolder<ScreenLayoutBinding, Any>(binding) {

    init {
        binding.secondaryView.setOnClickListener {
            // The position is read when the click happens, so it follows any moves since binding;
            // RecyclerView gives NO_POSITION (-1) when the holder has none.
            coinClickListener(boundItem, bindingAdapterPosition)
        }
    }

    override fun bind(item: Any) {
        // Any other item type throws ClassCastException here.
        item as OnboardingCoinModel
        this.boundItem = item
        (binding.tertiaryView as TextView).text = item.name
        binding.contentView.isSelected = item.selected
        // View.elevation is in pixels, so an itemElevation of 2 on a 3.0-density screen gives 6
        // px.
        binding.contentView.elevation = item.itemElevation * context.resources.displayMetrics.density
        binding.tertiaryView.isSelected = item.selected
        val coinPlaceholder =
            CoinIconResolver.createSmall(context, item.name)
        PicassoUtil.loadOffline(item.icon, coinPlaceholder, binding.rootView as ImageView)
    }
}
