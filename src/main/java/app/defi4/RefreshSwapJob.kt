/*
 * Requests fresh swap quotes in either direction, with the edited side as the source, and applies
 * one offer to the view model. An unchanged request is skipped, and a non-positive amount clears
 * the other side instead of fetching. Otherwise the results are ranked, the best is moved first,
 * and the previous or best offer is selected. fromAmountSource stays false while a fetch runs and
 * is set back to true on every return.
 */
package app.defi4

import app.swap.dto.SwapEstimationRequestDTO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.math.BigDecimal

internal class RefreshSwapJob(
    private val viewModel: SwapViewModel,
    private val fromInput: Boolean,
    private val clearPrevious: Boolean,
    private val allowAutoRefresh: Boolean,
    private val preserveSelection: Boolean
) {
    suspend fun run() {
        val vm = viewModel
        // Forgetting the last request lets an identical one run again instead of being skipped at
        // the duplicate check below.
        if (preserveSelection) {
            vm.errorState = null
        }
        val fromId = vm.getFromCoin()?.coin?.identifier
        val toId = vm.getToCoin()?.coin?.identifier

        // When fromInput is true, the quote runs from the from coin to the to coin using
        // fromAmount; when false, it runs in reverse using toAmount.
        val sourceId: String?
        if (fromInput) {
            sourceId = fromId
        } else {
            sourceId = toId
        }

        val targetId: String?
        if (fromInput) {
            targetId = toId
        } else {
            targetId = fromId
        }
        val sourceAmount: String
        if (fromInput) {
            sourceAmount = vm.fromAmount.toPlainString()
        } else {
            sourceAmount = vm.toAmount.toPlainString()
        }

        val reqParams = SwapEstimationRequestDTO(
            sourceId,
            targetId,
            sourceAmount,
            vm.portfolio?.walletAddress,
            vm.slippageTolerance
        )
        // errorState holds the last request sent, compared by equals; a missing coin or an
        // unchanged request ends here without touching the quotes.
        if (fromId == null || toId == null || vm.errorState == reqParams) {
            vm.fromAmountSource.value = true
            return
        }

        vm.selectedItem.value = null

        val amountValue: BigDecimal
        if (fromInput) {
            amountValue = vm.fromAmount
        } else {
            amountValue = vm.toAmount
        }
        // For a zero or negative amount, the opposite amount is zeroed, fiat values are refreshed,
        // and loading flags and the quote are cleared; no request is made.
        if (amountValue.compareTo(BigDecimal.ZERO) <= 0) {
            vm.errorState = null
            if (fromInput) {
                vm.toAmount = BigDecimal.ZERO
                vm.updateFromFiat()
                vm.updateToFiat()
                vm.updateFiatTotals()
                vm.releaseSource.value = false
            } else {
                vm.fromAmount = BigDecimal.ZERO
                vm.clearFromAmount()
                vm.updateFiatTotals()
                vm.updateToFiat()
                vm.fromProgress.value = false
            }
            vm.clickSource.value = false
            vm.selectedItem.value = null
            vm.resetQuote()
            vm.clearReview()
            vm.fromAmountSource.value = true
            return
        }

        if (vm.hasActiveItems()) {
            vm.clickSource.value = true
        } else {
            vm.resetQuote()
        }
        if (fromInput) {
            vm.releaseSource.value = true
        } else {
            vm.fromProgress.value = true
        }
        vm.fromAmountSource.value = false
        // Recorded before the fetch, so a second call with the same params returns early at the
        // duplicate check.
        vm.errorState = reqParams
        vm.startLoading()
        val result =
            withContext(Dispatchers.IO) {
                FetchSwapQuoteJob(viewModel, reqParams).run()
            }
        vm.pendingItems.clear()
        vm.pendingItems.addAll(result)
        // The offer with the highest USD value goes first and is marked as the best one.
        val best =
            vm.pendingItems.maxByOrNull { it.rate.price?.get("USD") ?: 0.0 }
        // An empty result leaves nothing to select, so the source side's progress flag is cleared
        // and the quote is reset.
        if (best == null) {
            if (fromInput) {
                vm.releaseSource.value = false
            } else {
                vm.fromProgress.value = false
            }
            vm.clickSource.value = false
            vm.resetQuote()
            vm.fromAmountSource.value = true
            return
        }
        vm.pendingItems.remove(best)
        vm.pendingItems.add(0, best)
        best.rate.bestOffer = true
        // clearPrevious forgets lastSource and takes the best offer; otherwise the offer whose key
        // equals lastSource is kept, falling back to the best offer.
        if (clearPrevious) {
            vm.lastSource = null
            best.rate.isSelected = true
            vm.applySelection(best, fromInput, allowAutoRefresh)
        } else {
            val lastKey = vm.lastSource
            val match = lastKey?.let { key ->
                vm.pendingItems.find { it.rate.key == key }
            }
            if (match != null) {
                match.rate.isSelected = true
                vm.applySelection(match, fromInput, allowAutoRefresh)
            } else {
                best.rate.isSelected = true
                vm.applySelection(best, fromInput, allowAutoRefresh)
            }
        }
        vm.fromAmountSource.value = true
    }
}
