/*
 * Click listener for an NFT collection row, where type selects the action. Type 0 passes the bound
 * model's id to onFirstClick. Any other type tints the row icon, then passes the model and the
 * clicked view to onSecondClick.
 */
package app.ui.holder

import android.view.View
import android.widget.ImageView
import app.analytics.setTintColorRes
import app.nft.model.NFTCollectionTabModel
import app.placeholder.ItemHolder
import app.ui.binding.PortfolioItemBinding

class NftCollectionClickListener(
    val holder: ItemHolder,
    val type: Int
) : View.OnClickListener {
    override fun onClick(p0: View?) {
        if (type == 0) {
            val model = holder.boundItem as NFTCollectionTabModel
            holder.onFirstClick(model.id)
        } else {
            val binding = holder.data as PortfolioItemBinding
            // The tint is applied before onSecondClick runs. The clicked view must itself be an
            // ImageView, or the cast below throws.
            setTintColorRes(
                binding.icon,
                2130968873
            )
            holder.onSecondClick(
                holder.boundItem as NFTCollectionTabModel,
                p0 as ImageView
            )
        }
    }
}
