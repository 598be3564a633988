package app.callbacks3

import android.view.LayoutInflater
import android.widget.ImageView
import app.analytics.CoinIconResolver
import app.analytics.dpToPixels
import app.holders.BaseViewHolder
import app.image.ImageLoader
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
) : BaseViewHolder(binding) {

    init {
        // The listener is built from an external helper with this holder and the code 19, so its
        // behaviour is not visible in this file.
        binding.rootView.setOnClickListener(com.google.android.material.textfield.h_2(this, 19))
    }

    override fun bind(model: Any) {
        // Throws ClassCastException if the adapter hands this holder anything other than a
        // PieChartModel.
        item = model as PieChartModel

        // All three views follow the same selected flag so the row, symbol and percent show one
        // consistent state.
        binding.thirdView.isSelected = model.selected
        binding.secondView.isSelected = model.selected
        binding.rootView.isSelected = model.selected
        binding.thirdView.text = model.symbol
        binding.secondView.text = model.formattedPercent

        binding.fourthView.setBackgroundColor(model.color)

        // Rows are recycled, so icons from a previous bind must be cleared before adding this
        // model's icons.
        binding.firstView.removeAllViews()

        // An empty icon list leaves the container empty.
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
            // Assumes both layouts have an ImageView as their root; the 24 dp size is converted to
            // pixels for this device.
            ImageLoader.loadOptionalDefault(
                icon.url,
                null,
                viewBinding.root as ImageView,
                dpToPixels(context, 24),
                CoinIconResolver.resolve(context, icon.symbol)
            )
        }
    }
}
