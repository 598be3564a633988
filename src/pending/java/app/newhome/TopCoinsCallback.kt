/*
 * Handles coin-list events by kind. Kind 0 submits a copy of a non-null list to the coin adapter,
 * and kind 1 forwards the list to the view model's updateCoins. Any other kind resubmits every
 * current coin copied with a new currency string.
 */
package app.newhome

import com.fenmetix.crypto.home.new_home.tabs.fragment.NewHomeTopCoinsFragment
import home.model.NewHomeCoinModel

internal class TopCoinsCallback(
    private val fragment: NewHomeTopCoinsFragment,
    private val kind: Int
) : ((Any?) -> Unit) {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val it = p1 as List<NewHomeCoinModel>?
                it?.let { fragment.coinAdapter.submitList(it.toList()) }
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val it = p1 as List<NewHomeCoinModel>?
                fragment.viewModel.updateCoins(it, null)
            }
            else -> {
                val it = p1 as String?
                val newList = mutableListOf<NewHomeCoinModel>()
                // A null coins value yields an empty list, and a null currency with at least one
                // coin throws at !!.
                fragment.viewModel.coins.value?.forEach { coinData ->
                    newList.add(coinData.copyWithCurrency(it!!))
                }
                fragment.coinAdapter.submitList(newList.toList())
            }
        }
    }
}
