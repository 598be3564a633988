package placeholder

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.analytics.hideView
import app.analytics.showView
import app.holders.BaseViewHolder
import app.nft.model.NFTTabTotalModel
import app.peltedor.ui2.StoryViewBinding
import com.fenmetix.crypto.util.UnderlinedTextView

/**
 * The NFT collections tab's first row (portfolio.nft.adapter.NftItemsAdapter's total row; the bind follows
 * MultiItemViewHolder's NFT total kind): the collections' total by the chosen value, their NFT count and the value-by
 * label. The label runs [totalListener], the sorting icon [showAllListener]. While loading, the two shimmers stay; a
 * flipped balance shows its icon in the price's place.
 * The views as NftItemsAdapter puts them in the binding (kind 11): sponsoredImage the hidden-balance icon,
 * iconTitleContainer the sorting icon, titleView and sponsoredText the shimmers, sponsoredLayout the total,
 * iconImageView the count, closeButton the value-by label.
 */
class NftTotalViewHolder(
    val binding: StoryViewBinding,
    val totalListener: () -> Any?,
    val showAllListener: () -> Any?,
) : BaseViewHolder<StoryViewBinding, Any>(binding) {

    init {
        binding.closeButton.setOnClickListener { totalListener() }
        binding.iconTitleContainer.setOnClickListener { showAllListener() }
    }

    override fun bind(item: Any) {
        val model = item as NFTTabTotalModel
        boundItem = model
        (binding.closeButton as UnderlinedTextView).text = model.totalValueByText
        if (!model.loading) {
            val total = binding.sponsoredLayout as AppCompatTextView
            total.text = model.price
            total.visibility = if (model.balancesFlipped) View.INVISIBLE else View.VISIBLE
            binding.sponsoredImage.visibility = if (model.balancesFlipped) View.VISIBLE else View.INVISIBLE
            binding.titleView.hideView()
            val count = binding.iconImageView as AppCompatTextView
            count.text = model.assetsCount
            count.showView()
            binding.sponsoredText.hideView()
        }
    }
}
