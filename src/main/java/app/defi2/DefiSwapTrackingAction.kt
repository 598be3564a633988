/*
 * Runs one of three swap actions on a swap fragment's view model, chosen by the action code given
 * at construction. Confirming resets the view model state and then starts confirmSwap in a
 * coroutine on the main dispatcher. The tracking branch reports the swap's coins, amounts, USD gas
 * fee, network and connection id as an analytics event.
 */
package app.defi2

import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.defi4.SwapViewModel
import com.fenmetix.crypto.defi.fragment.SyviNixFragment
import com.fenmetix.crypto.defi.fragment.SwapFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Action 0 confirms the swap, 1 refreshes the quote without progress, and any other value logs an
 * analytics event. The fragment must be a SyviNixFragment whose viewModel is a
 * SwapViewModel, or a ClassCastException is thrown.
 */
class DefiSwapTrackingAction(
    val fragment: SwapFragment,
    val action: Int
) : () -> Unit {
    override fun invoke() {
        val portfolioFragment = fragment as SyviNixFragment
        when (action) {
            0 -> {
                (portfolioFragment.viewModel as SwapViewModel).apply {
                    // The coroutine uses the view model's own scope, and its exceptionHandler
                    // receives any exception thrown by confirmSwap.
                    val scope = viewModelScope
                    // resetState runs synchronously before the launch, so confirmSwap always
                    // starts after the state has been cleared.
                    resetState()
                    scope.launch(Dispatchers.Main + exceptionHandler) {
                        confirmSwap()
                    }
                }
            }
            // A quote refresh requested here shows no progress indicator.
            1 -> (portfolioFragment.viewModel as SwapViewModel).refreshQuote(showProgress = false)
            else -> {
                (portfolioFragment.viewModel as SwapViewModel).apply {
                    // A missing coin, gas price, portfolio or connection yields a null parameter
                    // value. Amounts use toPlainString, so they are written without exponent
                    // notation.
                    AnalyticsTracker.dispatchEvent(
                        "success_track_progress_clicked",
                        false,
                        true,
                        false,
                        AnalyticsParam("from_coin", fromCoinModel()?.coin?.identifier),
                        AnalyticsParam("from_amount", fromAmount.toPlainString()),
                        AnalyticsParam("to_coin", toCoinModel()?.coin?.identifier),
                        AnalyticsParam("to_amount", toAmount.toPlainString()),
                        AnalyticsParam("transaction_fee", gasPrice?.price?.get("USD")?.toString()),
                        AnalyticsParam("network", portfolioModel?.blockchain),
                        AnalyticsParam("connection_id", selectedPortfolio()?.connectionModel?.id)
                    )
                }
            }
        }
    }
}
