/*
 * Shows the rows of a tax-report portfolio list in a RecyclerView, with list changes worked out by
 * MultiTypeDiffCallback. Each row is inflated from a layout, and its child views are looked up one
 * at a time and wrapped in a ReportTaxHolder. The holder does the full bind. A payload bind only
 * swaps the check icon, using the last CheckState payload. The action handler passed in is kept as
 * a function value and handed on to every holder this adapter creates.
 */
package cyderix.ui

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ListAdapter
import app.callbacks2.MultiTypeDiffCallback
import app.format.PortfolioHelpers
import app.taxreport.CydeRixActionHandler
import com.fenmetix.crypto.R
import app.ui.binding.DashboardBinding2
import androidx.viewbinding.ViewBindings
import report.tax.model.CheckState
import report.tax.model.ReportTaxPortfolioModel

internal class ReportTaxAdapter(reportTaxActionHandler: CydeRixActionHandler) :
    ListAdapter<Any, ReportTaxHolder>(MultiTypeDiffCallback(6)) {
    /**
     * Holds the constructor's handler as a function type. onCreateViewHolder casts it back to
     * CydeRixActionHandler, so it must keep that object and not some other lambda.
     */
    val onCheckChanged: (Any?) -> Unit = reportTaxActionHandler

    override fun onBindViewHolder(
        holder: ReportTaxHolder,
        position: Int,
    ) {
        // A full bind passes the item to the holder, which casts it to ReportTaxPortfolioModel.
        // Items of any other type fail there, whatever the diff callback accepts.
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ReportTaxHolder {
        val inflated = with(PortfolioHelpers) { parent.inflateView(R.layout.simpleline_option, parent, false) }
        // index always holds the ID being looked up, so the exception below names the first
        // missing view. For example, if the name view is absent, the message reports
        // item_parent_portfolio_name.
        var index = R.id.item_parent_portfolio_balance
        val balanceView = ViewBindings.findChildViewById<View>(inflated, index) as AppCompatTextView?
        if (balanceView != null) {
            index = R.id.item_parent_portfolio_icon
            val iconView = ViewBindings.findChildViewById<View>(inflated, index) as AppCompatImageView?
            if (iconView != null) {
                index = R.id.item_parent_portfolio_name
                val nameView = ViewBindings.findChildViewById<View>(inflated, index) as AppCompatTextView?
                if (nameView != null) {
                    index = R.id.item_parent_portfolio_select
                    val checkView = ViewBindings.findChildViewById<View>(inflated, index) as AppCompatImageView?
                    if (checkView != null) {
                        index = R.id.item_portfolio_image
                        val portfolioImageView = ViewBindings.findChildViewById<View>(inflated, index) as AppCompatImageView?
                        if (portfolioImageView != null) {
                            index = R.id.iv_portfolio_balance_flipped
                            val flippedView = ViewBindings.findChildViewById<View>(inflated, index) as AppCompatImageView?
                            if (flippedView != null) {
                                index = R.id.layout_portfolio_image
                                // The portfolio image container only has to be present. It is not
                                // passed into the binding.
                                if (ViewBindings.findChildViewById<View>(inflated, index) as FrameLayout? != null) {
                                    return ReportTaxHolder(
                                        DashboardBinding2(
                                            (inflated as ConstraintLayout),
                                            balanceView,
                                            iconView,
                                            nameView,
                                            checkView,
                                            portfolioImageView,
                                            flippedView,
                                        ),
                                        onCheckChanged as CydeRixActionHandler,
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null. getResourceName turns the ID
        // into its resource name for the message.
        throw NullPointerException(
            "Missing required view with ID: ".plus(inflated.getResources().getResourceName(index))
        )
    }

    override fun onBindViewHolder(
        holder: ReportTaxHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        // With no payloads, the base class falls through to the two-argument onBindViewHolder for
        // a full rebind. Otherwise only the last payload is used: any earlier ones are ignored,
        // and a payload that is not a CheckState throws ClassCastException.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            (holder.binding.tertiaryView as AppCompatImageView)
                .setImageResource((payloads.last() as CheckState).resId)
        }
    }
}
