package app.callbacks3

import android.view.View
import app.placeholder.MultiItemViewHolder
import com.fenmetix.crypto.portfolio_analytics.models.model.GaugeListItemModel
import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel

/**
 * Both kinds forward an empty string and the bound item's premium flag; the cast fails if the item
 * is not a PortfolioAnalyticsModel.
 */
class PremiumClickListener(
    private val holder: MultiItemViewHolder,
    private val kind: Int
) : (View) -> Unit {
    override fun invoke(it: View) {
        when (kind) {
            0 -> holder.listener.invoke(
                "",
                (holder.item as PortfolioAnalyticsModel<GaugeListItemModel>).premium
            )
            else -> holder.listener.invoke(
                "",
                (holder.item as PortfolioAnalyticsModel<GaugeListItemModel>).premium
            )
        }
    }
}
