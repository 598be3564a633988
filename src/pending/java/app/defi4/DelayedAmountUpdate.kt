/*
 * Sets toAmount to the given amount after a 400 ms delay, then restarts the quote flow and the
 * estimate; with no current quote it sets toAmount to zero immediately instead.
 */
package app.defi4

import java.math.BigDecimal
import kotlinx.coroutines.delay

internal class DelayedAmountUpdate(private val viewModel: SwapViewModel, private val amount: BigDecimal) {
    suspend operator fun invoke() {
        if (viewModel.quote.value == null) {
            viewModel.toAmount = BigDecimal.ZERO
            return
        }

        delay(400)
        viewModel.toAmount = amount
        viewModel.restartQuoteFlow(firstCall = true, false)
        viewModel.updateEstimate()
    }
}
