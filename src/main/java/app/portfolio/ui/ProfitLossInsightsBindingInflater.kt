/*
 * Inflates the profit-and-loss insights layout and wraps its root, one button and five rows in a
 * ProfitLossInsightsBinding. A layout that lacks any of these ids, or uses another view class for
 * one of them, fails as soon as this runs instead of when the view is first used.
 */
package app.portfolio.ui

import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.LinearLayoutCompat
import app.ui.binding.ProfitLossInsightsBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.custom_view.ProfitLossInsightsRow
import androidx.viewbinding.ViewBindings

// Looks up each required child view in turn; the first missing one is reported by its id.
val ProfitLossInsightsBindingInflater: (LayoutInflater) -> ProfitLossInsightsBinding =
    inflate@{ inflater ->
        val view = inflater.inflate(R.layout.layout_profit_loss_insights, null, false)
        // id holds the view about to be looked up and is reassigned before each lookup, so on
        // falling out of the nested checks it names the one that was missing.
        var id = R.id.btn_profit_loss_insights
        val button = ViewBindings.findChildViewById(view, R.id.btn_profit_loss_insights) as AppCompatButton?
        if (button != null) {
            id = R.id.row_profit_loss_insights_current_value
            val rowCurrentValue = ViewBindings.findChildViewById(view, R.id.row_profit_loss_insights_current_value) as ProfitLossInsightsRow?
            if (rowCurrentValue != null) {
                id = R.id.row_profit_loss_insights_total_return
                val rowTotalReturn = ViewBindings.findChildViewById(view, R.id.row_profit_loss_insights_total_return) as ProfitLossInsightsRow?
                if (rowTotalReturn != null) {
                    id = R.id.row_profit_loss_insights_realized_gains
                    val rowRealizedGains = ViewBindings.findChildViewById(view, R.id.row_profit_loss_insights_realized_gains) as ProfitLossInsightsRow?
                    if (rowRealizedGains != null) {
                        id = R.id.row_profit_loss_insights_unrealized_gains
                        val rowUnrealizedGains = ViewBindings.findChildViewById(view, R.id.row_profit_loss_insights_unrealized_gains) as ProfitLossInsightsRow?
                        if (rowUnrealizedGains != null) {
                            id = R.id.row_profit_loss_insights_holding
                            val rowHolding = ViewBindings.findChildViewById(view, R.id.row_profit_loss_insights_holding) as ProfitLossInsightsRow?
                            if (rowHolding != null) {
                                // The root is cast to LinearLayoutCompat, so a layout with another
                                // root type throws ClassCastException here.
                                return@inflate ProfitLossInsightsBinding(
                                    view as LinearLayoutCompat,
                                    button,
                                    rowCurrentValue,
                                    rowTotalReturn,
                                    rowRealizedGains,
                                    rowUnrealizedGains,
                                    rowHolding,
                                )
                            }
                        }
                    }
                }
            }
        }
        // Gives a full name such as package:id/row_profit_loss_insights_holding when the holding
        // row is the missing one.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }
