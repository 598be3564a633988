/*
 * Binds one portfolio row. The constructor wires a click listener on the check icon once, and bind
 * fills the icon, name, sub-portfolio marker and balance from a ReportTaxPortfolioModel. Whether
 * the balance text or the flipped-balance image shows is decided from two AppPreferences flags
 * each time a row is bound.
 */
package cyderix.ui

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.analytics.AppPreferences
import app.dispatch2.ClickHandler
import app.holders.BaseViewHolder
import app.image.ImageLoader
import app.taxreport.CydeRixActionHandler
import app.ui.binding.DashboardBinding2
import report.tax.model.ReportTaxPortfolioModel

class ReportTaxHolder internal constructor(
    val binding: DashboardBinding2,
    reportTaxActionHandler: CydeRixActionHandler,
) :
    BaseViewHolder<DashboardBinding2, Any>(binding) {
    /**
     * Stores the same handler the adapter passed in, typed as a function.
     */
    val onCheckChanged: (Any?) -> Unit = reportTaxActionHandler

    /**
     * Set in init rather than in bind, so a recycled holder keeps a single listener across
     * rebinds.
     */
    init {
        (binding.tertiaryView as AppCompatImageView)
            .setOnClickListener(ClickHandler(this, 22))
    }

    override fun bind(item: Any) {
        val binding: DashboardBinding2 = binding
        // Stores the item in boundItem, so the click handler can work on the row's current model.
        this.boundItem = item as ReportTaxPortfolioModel
        (binding.tertiaryView as AppCompatImageView)
            .setImageResource(item.state.resId)
        (binding.secondaryView as AppCompatImageView)
            .setVisibility(if ((item.isSubPortfolio))
            0 else 8)
        ImageLoader.loadOptional(item.icon, view = binding.primaryView as AppCompatImageView)
        (binding.quinaryView as AppCompatTextView).setText(item.name)
        val balanceView = (binding.senaryView as AppCompatTextView)
        balanceView.setText(item.balance)
        // The balance hides only when both hide-balance and balance-flip are on. The flipped image
        // below uses the inverse test, so exactly one of the two is visible. For example, hide
        // true and flip false shows the balance and hides the image.
        balanceView.setVisibility(if (!(AppPreferences.isHideBalance()) ||
            !(AppPreferences.isBalanceFlipEnabled()))
            0 else 8)
        (binding.quaternaryView as AppCompatImageView).setVisibility(if (!AppPreferences.isHideBalance()
                        || !AppPreferences.isBalanceFlipEnabled()) 8
            else 0)
    }
}
