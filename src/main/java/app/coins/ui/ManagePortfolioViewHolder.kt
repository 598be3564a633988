package app.coins.ui

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.analytics.setMargins
import app.holders.BaseViewHolder
import app.image.ImageLoader
import app.portfolio4.limits.ManagePortfoliosCallback
import app.ui.binding.PageBinding
import app.analytics.dpToPixels
import portfolio.ManagePortfolioModel

/**
 * A row of the manage-portfolios list (the first commit's row holder, MultiTypeViewHolder2 type 17,
 * stays in src/pending): the portfolio's icon, name and shortened address, indented as a
 * sub-portfolio; only the delete icon is wired, to [onDelete] (ManagePortfoliosCallback 0).
 */
class ManagePortfolioViewHolder(
    private val binding: PageBinding,
    private val onDelete: ManagePortfoliosCallback
) : BaseViewHolder<PageBinding, ManagePortfolioModel>(binding) {

    init {
        binding.secondView.setOnClickListener { boundItem?.let { onDelete(it) } }
    }

    override fun bind(item: ManagePortfolioModel) {
        super.bind(item)
        (binding.thirdView as AppCompatTextView).text = item.name
        val tvAddress = binding.fourthView as AppCompatTextView
        tvAddress.visibility = if (item.showFormattedAddress) View.VISIBLE else View.GONE
        tvAddress.text = item.formattedAddress
        val ivPortfolio = binding.firstView as AppCompatImageView
        // A null URL skips loading, so the view keeps whatever image it already has.
        item.icon?.let { ImageLoader.loadOptional(it, null, ivPortfolio) }
        // Indent is in dp and offset by 8. For example, indent 16 gives a 24 dp start margin.
        ivPortfolio.setMargins(left = context.dpToPixels(item.itemPaddingLeft + 8))
    }
}
