/*
 * Binds an AssetUIModel into a row. The logo loads with a placeholder built from the symbol, and
 * the logo's vertical margins come from the model. Two title/value groups show the symbol, value,
 * title and amount. fourthView is hidden for the last item. A root click goes to ClickHandler,
 * which holds this holder and can reach boundItem when the click happens.
 */
package clicks

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.analytics.CoinIconResolver
import app.analytics.resolveThemeColor
import app.defi.AssetUIModel
import app.dispatch2.ClickHandler
import app.holders.BaseViewHolder
import app.image.ImageLoader
import app.ui.binding.PageBinding
import app.analytics.dpToPixels
import com.fenmetix.crypto.portfolio.defi.TitleValueTextViewGroup

class InvestmentViewHolder(val binding: PageBinding) : BaseViewHolder<PageBinding, Any>(binding) {

    init {
        binding.root.setOnClickListener(ClickHandler(this, 29))
    }

    override fun bind(item: Any) {
        // bind accepts Any, but anything other than an AssetUIModel throws here.
        val investmentItemUIModel = item as AssetUIModel

        this.boundItem = investmentItemUIModel

        val itemView = context

        ImageLoader.loadOptional(investmentItemUIModel.logo,
                null,
                binding.firstView as AppCompatImageView,
                null,
                CoinIconResolver.createPlaceholder(itemView, investmentItemUIModel.symbol))

        // The cast only works while firstView sits directly inside a ConstraintLayout.
        val imageLayoutParams = binding.firstView.layoutParams as ConstraintLayout.LayoutParams

        // verticalPadding is in dp. For example, 8 becomes 8dp of top and bottom margin, with no
        // side margins.
        imageLayoutParams.setMargins(0, itemView.dpToPixels(investmentItemUIModel.verticalPadding), 0, itemView.dpToPixels(investmentItemUIModel.verticalPadding))
        // The params must be assigned back, because editing the object alone does not request a
        // new layout.
        binding.firstView.layoutParams = imageLayoutParams

        (binding.secondView as TitleValueTextViewGroup).title = investmentItemUIModel.symbol
        binding.secondView.value = investmentItemUIModel.value
        (binding.thirdView as TitleValueTextViewGroup).title = investmentItemUIModel.title
        binding.thirdView.value = investmentItemUIModel.amount

        // Both colors are resolved against the holder's context theme, so they follow the current
        // theme.
        binding.thirdView.setTitleColor(investmentItemUIModel.titleColor.resolveThemeColor(itemView, true))
        binding.secondView.setValueColor(investmentItemUIModel.valueColor.resolveThemeColor(itemView, true))

        // GONE also frees the space, so the last row has nothing below it.
        binding.fourthView.visibility = if (investmentItemUIModel.isLastItem) View.GONE else View.VISIBLE
    }
}
