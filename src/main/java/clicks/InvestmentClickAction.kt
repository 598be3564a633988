/*
 * Opens a link from the bound InvestmentUIModel. Id 0 opens healthRateLink and any other id opens
 * debtRatioLink. A different bound type makes the cast throw.
 */
package clicks

import app.analytics.openLink
import app.defi.InvestmentUIModel
import app.placeholder.MultiTypeViewHolder2

class InvestmentClickAction(val holder: MultiTypeViewHolder2, val id: Int) : () -> Unit {

    override fun invoke() {
        when (id) {
            0 -> holder.context.openLink((holder.boundItem as InvestmentUIModel).healthRateLink, true)
            else -> holder.context.openLink((holder.boundItem as InvestmentUIModel).debtRatioLink, true)
        }
    }
}
