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
        // The holder keeps its callback untyped (R8 merged the holders); here it takes a text and
        // the premium flag.
        @Suppress("UNCHECKED_CAST")
        val listener = holder.listener as (Any?, Any?) -> Any?
        when (kind) {
            0 -> listener.invoke(
                "",
                (holder.currentItem as PortfolioAnalyticsModel<GaugeListItemModel>).premium
            )
            else -> listener.invoke(
                "",
                (holder.currentItem as PortfolioAnalyticsModel<GaugeListItemModel>).premium
            )
        }
    }
}
