package clicks

import androidx.core.view.isInvisible
import app.defi.DeFiItemInfoModel
import app.holders.BaseViewHolder
import app.image.loadOptionalDefault
import app.ui.binding.ScreenBinding
import com.fenmetix.crypto.R
import defi.totalvalue.DeFiItemListener

internal class DefiAssetViewHolder(
    private val binding: ScreenBinding,
    val listener: DeFiItemListener
) : BaseViewHolder(binding) {

    init {
        // The whole row is clickable; the 0 tells the shared click handler which action this row
        // uses.
        binding.rootLayout.setOnClickListener(ClickListener(this, 0))
    }

    override fun bind(item: Any) {
        // Throws ClassCastException if the adapter hands this holder any other item type.
        val itemData = item as DeFiItemInfoModel
        data = itemData

        loadOptionalDefault(
            itemData.logo,
            R.drawable.ic_native_token,
            binding.ivListItemPortfolioDefiSingleAsset,
            binding.ivListItemPortfolioDefiSingleAsset.width
        )

        loadOptionalDefault(
            itemData.blockchainIcon,
            R.drawable.ic_native_token,
            binding.ivListItemPortfolioDefiSingleCoin,
            binding.ivListItemPortfolioDefiSingleCoin.width
        )

        val balance = itemData.value

        binding.rightView.text = itemData.name
        binding.tvListItemPortfolioDefiAllLabelAmount.text = balance
        // Hidden views keep their space so the row layout does not shift
        binding.tvListItemPortfolioDefiAllLabelAmount.isInvisible = itemData.balancesFlipped
        binding.ivListItemPortfolioDefiAllLabelAmountFlipped.isInvisible = itemData.balancesFlipped.not()
    }
}
