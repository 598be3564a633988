package onboarding

import app.holders.BaseViewHolder
import app.analytics.dpToPx
import app.analytics.CoinIconResolver
import app.image.loadImage
import app.onboarding.model.OnboardingCoinModel
import app.ui.binding.ScreenLayoutBinding
import app.dispatch4.TaskDispatcher

/**
 * Holder for one onboarding coin row; the click listener is wired once per holder and reads
 * whichever item was bound last.
 */
class CoinViewHolder(
    val binding: ScreenLayoutBinding,
    val coinClickListener: TaskDispatcher
) : BaseViewHolder(binding) {

    init {
        binding.secondaryView.setOnClickListener {
            // Passes the stored item and the current adapter position, so the callback sees the
            // row as it is at click time.
            coinClickListener.onExtraDataActionClick(item, bindingAdapterPosition)
        }
    }

    override fun bind(item: Any) {
        // Throws ClassCastException if the adapter hands over anything other than an
        // OnboardingCoinModel.
        item as OnboardingCoinModel
        this.item = item
        binding.tertiaryView.text = item.name
        binding.contentView.isSelected = item.selected
        // Elevation is kept in dp on the model and converted to pixels for the view.
        binding.contentView.elevation = item.itemElevation.dpToPx(context)
        binding.tertiaryView.isSelected = item.selected
        // The placeholder is built from the coin name and shown until the icon loads or if it
        // fails.
        val coinPlaceholder =
            CoinIconResolver.create(context, item.name)
        loadImage(
            item.icon, imageView = binding.rootView, placeHolderDrawable = coinPlaceholder
        )
    }
}
