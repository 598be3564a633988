package app.loyalty.rewards

import android.view.View
import app.holders.BaseViewHolder
import app.image.ImageLoader
import app.ui.binding.RewardItemBinding
import com.fenmetix.crypto.loyalty.model.LoyaltyRewardModel

/**
 * A row of the rewards tab (the first commit's reward holder, app.adapter.ItemViewHolder's loyalty
 * branch, stays in src/pending with the other layouts it binds): the reward's image, title,
 * description and price in sparks, the price hidden once the reward is ready to claim; a tap hands
 * the reward to [onItemClicked].
 */
class RewardViewHolder(
    private val binding: RewardItemBinding,
    private val onItemClicked: (Any?) -> Unit
) : BaseViewHolder<RewardItemBinding, LoyaltyRewardModel>(binding) {

    override fun bind(item: LoyaltyRewardModel) {
        super.bind(item)
        item.image?.let { ImageLoader.loadOptional(it, null, binding.imageReward) }
        binding.textViewRewardTitle.text = item.title
        binding.textViewRewardDescription.text = item.desc
        binding.labelSparksCount.text = item.sparkAmount.toString()
        // Set again on every bind so the listener captures the current item, not the first one bound.
        itemView.setOnClickListener { onItemClicked(item) }
        binding.imageSparkIcon.visibility = if (!item.readyToClaim) View.VISIBLE else View.GONE
        binding.labelSparksCount.visibility = if (item.readyToClaim) View.GONE else View.VISIBLE
    }
}
