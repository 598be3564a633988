/*
 * Holds the binding of one market-cap row together with the click action that MarketCapAdapter
 * runs when the row is tapped.
 */
package adapters2

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ScreenLayoutBinding
import app.portfolio.flow.NewHomeActionProvider

class FooterViewHolder(
    val binding: ScreenLayoutBinding,
    clickListener: NewHomeActionProvider
) : RecyclerView.ViewHolder(binding.rootView) {

    val clickListener: () -> Any?

    init {
        this.clickListener = clickListener
    }
}
