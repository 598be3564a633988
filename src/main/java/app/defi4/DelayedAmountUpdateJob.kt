/*
 * Applies a new amount to the view model after a short wait, then updates the display,
 * recalculates fees and refreshes.
 */
package app.defi4

import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.delay

internal class DelayedAmountUpdateJob constructor(
    private val amount: BigDecimal,
    private val viewModel: SyviNixViewModel,
) {
    suspend fun run() {
        if (amount.signum() != 0) {
            // A zero amount skips the wait and is applied at once.
            delay(400)
        }
        var updatedAmount = amount
        if (viewModel.inverseRate.value == true) {
            val rate = viewModel.rate
            if (rate != null && rate > BigDecimal(0)) {
                // Example: amount 2 with rate 3 becomes 0.66666667. With a null or non-positive
                // rate, or with inverseRate not true, the amount is stored unchanged.
                updatedAmount = updatedAmount.divide(rate, 8, RoundingMode.HALF_DOWN)
            }
        }
        viewModel.amount = updatedAmount
        viewModel.updateDisplayedAmount()
        viewModel.recalculateFees()
        viewModel.refresh(refreshBalances = true, fetchCardInfo = true)
    }
}
