/*
 * Saves the settings chosen on the swap rates screen into the fragment's SwapViewModel.
 * Auto-update is always stored. The rate is switched only when its name differs from the current
 * selection, and a changed slippage tolerance triggers a refresh. A rate_saved analytics event is
 * then sent, with values read back from the view model after these updates.
 */
package app.defi2

import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.defi3.SwapRateModel
import app.defi4.SwapViewModel
import com.fenmetix.crypto.defi.fragment.SwapFragment

class SwapLambda(
    private val fragment: SwapFragment,
) : (Boolean, Double, SwapRateModel) -> Unit {
    override fun invoke(
        autoUpdate: Boolean,
        tolerance: Double,
        rate: SwapRateModel,
    ) {
        val viewModel = fragment.viewModel as SwapViewModel
        viewModel.autoUpdateEnabled = autoUpdate
        val currentRate = viewModel.selectedItem.value?.rate?.name
        if (currentRate != rate.name) {
            // first throws NoSuchElementException if no pending item has this rate name; a null
            // current selection always counts as different, so the selection is applied.
            val modelItem = viewModel.pendingItems.first { it.rate.name == rate.name }
            viewModel.lastSource = modelItem.rate.key
            viewModel.pendingItems.find { it.rate.isSelected }?.rate?.isSelected = false
            modelItem.rate.isSelected = true
            viewModel.applySelection(modelItem, true, true)
        }
        // This is an exact Double comparison, so any change, however small, triggers
        // refresh(true).
        if (viewModel.slippageTolerance != tolerance) {
            viewModel.slippageTolerance = tolerance
            viewModel.refresh(true)
        }
        val source = viewModel.source
        val slippageTolerance = viewModel.slippageTolerance
        val rateOffer = viewModel.selectedItem.value?.rate?.name
        AnalyticsTracker.dispatchEvent(
            "rate_saved",
            false,
            true,
            false,
            AnalyticsParam("slippage", slippageTolerance),
            AnalyticsParam("rate_offer", rateOffer),
            AnalyticsParam("source", source),
        )
    }
}
