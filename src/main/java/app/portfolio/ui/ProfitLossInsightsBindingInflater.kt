package app.portfolio.ui

import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.LinearLayoutCompat
import app.ui.binding.ProfitLossInsightsBinding
import com.fenmetix.crypto.portfolio_v2.custom_view.ProfitLossInsightsRow
import androidx.viewbinding.ViewBindings

// Looks up each required child view in turn; the first missing one is reported by its id.
val ProfitLossInsightsBindingInflater: (LayoutInflater) -> ProfitLossInsightsBinding =
    inflate@{ inflater ->
        val view = inflater.inflate(2131558748, null, false)
        // id always holds the view being looked up, so the error names the first missing one.
        var id = 2131362256
        val button = ViewBindings.findChildViewById(view, 2131362256) as AppCompatButton?
        if (button != null) {
            id = 2131364346
            val rowCurrentValue = ViewBindings.findChildViewById(view, 2131364346) as ProfitLossInsightsRow?
            if (rowCurrentValue != null) {
                id = 2131364347
                val rowTotalReturn = ViewBindings.findChildViewById(view, 2131364347) as ProfitLossInsightsRow?
                if (rowTotalReturn != null) {
                    id = 2131364348
                    val rowRealizedGains = ViewBindings.findChildViewById(view, 2131364348) as ProfitLossInsightsRow?
                    if (rowRealizedGains != null) {
                        id = 2131364349
                        val rowUnrealizedGains = ViewBindings.findChildViewById(view, 2131364349) as ProfitLossInsightsRow?
                        if (rowUnrealizedGains != null) {
                            id = 2131364350
                            val rowHolding = ViewBindings.findChildViewById(view, 2131364350) as ProfitLossInsightsRow?
                            if (rowHolding != null) {
                                // The root view must be a LinearLayoutCompat or this cast throws.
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
        val resourceName = view.resources.getResourceName(id)
        // Reached only when a required child is absent; the message names the missing view by
        // resource name.
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }
