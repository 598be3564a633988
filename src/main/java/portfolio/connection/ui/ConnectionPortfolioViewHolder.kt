/*
 * Binds one connection portfolio into an icon-and-text row: it casts the item, passes it to the
 * base holder, loads its optional image, sets the title and shows the coming-soon label only when
 * the flag is true.
 */
package portfolio.connection.ui

import androidx.core.view.isVisible
import app.holders.BaseViewHolder
import app.image.ImageLoader
import app.ui.binding.IconTextRowBinding
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio

class ConnectionPortfolioViewHolder(
    private val binding: IconTextRowBinding,
    val itemClick: (Any) -> Unit
) : BaseViewHolder<IconTextRowBinding, Any>(binding) {

    init {
        binding.rootLayout.setOnClickListener {
            // A click that comes before any item is bound does nothing, because the null check
            // skips the callback.
            boundItem?.let(itemClick)
        }
    }

    override fun bind(item: Any) {
        (item as ConnectionPortfolio).let {
            super.bind(it)
            ImageLoader.loadOptional(
                it.image,
                view = binding.ivConnectionPortfolioIcon
            )
            binding.titleView.text = it.name
            binding.tvConnectionPortfolioComingSoon.isVisible = it.comingSoon
        }
    }
}
