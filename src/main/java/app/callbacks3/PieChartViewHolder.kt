/*
 * Fills one pie-chart legend row from a PieChartModel and passes row clicks to a PieChartCallback.
 * bind stores the model in boundItem, which the click listener set up in init reads later, so a
 * click before the first bind sends nothing. bind copies the selected flag onto three views, shows
 * the symbol, percent and slice color, then rebuilds the icon strip from model.icons.
 */
package app.callbacks3

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.analytics.CoinIconResolver
import app.analytics.dpToPixels
import app.holders.BaseViewHolder
import app.image.loadOptionalDefault
import app.ui.binding.PageBinding
import app.ui.binding.ShadowItemBinding
import app.ui.binding.ShimmerInflatedBinding
import app.viewmodel.PieChartCallback
import com.fenmetix.crypto.portfolio_analytics.models.model.PieChartModel

/**
 * Binds a [PieChartModel] item to a [PageBinding] row.
 */
class PieChartViewHolder(
    val binding: PageBinding,
    val listener: PieChartCallback
) : BaseViewHolder<PageBinding, PieChartModel>(binding) {

    init {
        // A row click hands the row's slice to the listener (R8's merged click lambda h_2, tag 19).
        binding.rootView.setOnClickListener { boundItem?.let { listener.invoke(it) } }
    }

    override fun bind(model: PieChartModel) {
        // This is set first so the click listener always hands over the most recently bound model.
        boundItem = model

        binding.thirdView.isSelected = model.selected
        binding.secondView.isSelected = model.selected
        binding.rootView.isSelected = model.selected
        (binding.thirdView as TextView).text = model.symbol
        (binding.secondView as TextView).text = model.formattedPercent

        binding.fourthView.setBackgroundColor(model.color)

        (binding.firstView as ViewGroup).removeAllViews()

        model.icons.forEach { icon ->
            // A single icon uses a different layout than a group of icons
            val viewBinding =
                if (model.icons.size == 1) {
                    ShadowItemBinding.inflate(
                        LayoutInflater.from(context),
                        binding.firstView
                    )
                } else {
                    ShimmerInflatedBinding.inflate(
                        LayoutInflater.from(context),
                        binding.firstView
                    )
                }
            // Loads the icon URL into a 24dp image, with a placeholder built from the icon's
            // symbol.
            icon.url.loadOptionalDefault(
                viewBinding.root as ImageView,
                context.dpToPixels(24),
                CoinIconResolver.createPlaceholder(context, icon.symbol)
            )
        }
    }
}
