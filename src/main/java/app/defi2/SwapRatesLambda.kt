/*
 * Handles two fragment events chosen by caseId. Case 0 turns auto slippage on and ignores the
 * value. Any other id treats the value as the tapped SwapRateModel, moves the selected flag to the
 * rate with the same name and pushes the list to the adapter.
 */
package app.defi2

import app.defi3.SwapRateModel
import com.fenmetix.crypto.defi.fragment.SwapRatesFragment

class SwapRatesLambda(
    private val fragment: SwapRatesFragment,
    private val caseId: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (caseId) {
            0 -> {
                fragment.setAutoSlippage(true)
                return
            }

            else -> {
                val selectedModel = value as SwapRateModel
                val pendingItems = fragment.rates
                pendingItems.find { it.isSelected }?.isSelected = false
                pendingItems.find { it.name == selectedModel.name }?.isSelected = true
                val adapter = fragment.adapter
                adapter.value.updateItems(pendingItems)
                return
            }
        }
    }
}
