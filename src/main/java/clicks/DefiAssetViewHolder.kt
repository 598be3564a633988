/*
 * Shows one DeFi item as a list row, with two icons and the item's name and value. The click
 * handler is attached once when the holder is created. Each bind stores the new item in boundItem,
 * so the row's details always belong to the item shown now. The balancesFlipped flag decides which
 * of two views stays visible.
 */
package clicks

import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isInvisible
import app.defi.DeFiItemInfoModel
import app.holders.BaseViewHolder
import app.image.ImageLoader.loadOptionalDefault
import app.ui.binding.ScreenBinding
import com.fenmetix.crypto.R
import defi.totalvalue.DeFiItemListener

internal class DefiAssetViewHolder(
    private val binding: ScreenBinding,
    val listener: DeFiItemListener
) : BaseViewHolder<ScreenBinding, DeFiItemInfoModel>(binding) {

    init {
        // This is set once per holder, not on every bind, so a recycled row keeps the same handler
        // while boundItem changes.
        binding.root.setOnClickListener(ClickListener(this, 0))
    }

    override fun bind(item: DeFiItemInfoModel) {
        val itemData = item
        boundItem = itemData

        // The view's width is passed as the load size, and it is 0 until the view has been laid
        // out. The drawable is the fallback for each icon.
        loadOptionalDefault(
            itemData.logo,
            R.drawable.ic_native_token,
            binding.bodyView as ImageView,
            binding.bodyView.width
        )

        loadOptionalDefault(
            itemData.blockchainIcon,
            R.drawable.ic_native_token,
            binding.footerView as ImageView,
            binding.footerView.width
        )

        val balance = itemData.value

        (binding.rightView as TextView).text = itemData.name
        (binding.leftView as TextView).text = balance
        // Hidden views keep their space so the row layout does not shift
        binding.leftView.isInvisible = itemData.balancesFlipped
        // Exactly one of leftView and headerView is invisible. When balancesFlipped is true, the
        // value in leftView hides and headerView shows; when it is false, the reverse happens.
        binding.headerView.isInvisible = itemData.balancesFlipped.not()
    }
}
