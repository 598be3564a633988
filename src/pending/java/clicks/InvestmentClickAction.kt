package clicks

import app.analytics.openLink
import app.defi.InvestmentUIModel
import app.placeholder.MultiTypeViewHolder2

class InvestmentClickAction(val holder: MultiTypeViewHolder2, val id: Int) : () -> Unit {

    override fun invoke() {
        when (id) {
            // Id 0 opens the health rate link; every other id falls through to the debt ratio
            // link.
            0 -> openLink(holder.context, (holder.item as InvestmentUIModel).healthRateLink, true)
            else -> openLink(holder.context, (holder.item as InvestmentUIModel).debtRatioLink, true)
        }
    }
}
