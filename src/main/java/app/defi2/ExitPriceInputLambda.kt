/*
 * Applies one edited field of an exit-price row to the view model's matching entry, then
 * recomputes the linked values, the totals and the changed-row signal. Each call first notifies
 * onInputChanged and clears alertEvent with an empty Event, even when no entry matches.
 */
package app.defi2

import common.Event
import app.format.TextFormatter
import app.holders.NumberFormats
import com.fenmetix.crypto.usergoal.model.ExitInputType
import com.fenmetix.crypto.usergoal.model.ExitPriceModel
import usergoal2.LorreVikViewModel2

class ExitPriceInputLambda(
    private val viewModel: LorreVikViewModel2,
) : (ExitInputType, Double, ExitPriceModel) -> Unit {
    override fun invoke(
        type: ExitInputType,
        value: Double,
        item: ExitPriceModel,
    ) {
        viewModel.onInputChanged.invoke()
        viewModel.alertEvent.value = Event(null)
        val exitPrices = viewModel.exitPrices
        // Matching by id rather than by reference lets item be a separate copy of the row; with no
        // match, nothing further happens.
        val model = exitPrices.find { it.id == item.id }
        if (model != null) {
            val index = exitPrices.indexOf(model)
            when (type) {
                ExitInputType.Percent -> {
                    // Only the upper bound is applied: 150 becomes 100, and both formatted strings
                    // use the capped value.
                    model.percent = if (value > 100.0) 100.0 else value
                    model.percentFormatted = NumberFormats.formatPercentage(model.percent)
                    model.percentFormattedForSetup = "(" + TextFormatter.formatNumber(model.percent, false) + ")"
                    viewModel.updateTargetValue(model, null)
                }

                ExitInputType.ExitPrice -> {
                    viewModel.updateExitPrice(model, value)
                    // A linked value is only derived when a percentage is set; with percent 0,
                    // just the entered field is stored.
                    if (model.percent > 0.0) {
                        viewModel.updateTargetValue(model, null)
                    }
                }

                ExitInputType.TargetValue -> {
                    viewModel.updateTargetValue(model, value)
                    if (model.percent > 0.0) {
                        viewModel.updateExitPrice(model, null)
                    }
                }
            }
            viewModel.updateTotals(exitPrices)
            // The list index lets the observer refresh just this row.
            viewModel.itemChanged.value = Pair(index, model)
        }
    }
}
