/*
 * Applies a LiveData value to a MarketsFragment, and the int given at construction decides how.
 * Kind 0 loads a (list, moveToTop) pair into the adapter. Kind 1 reads a (refreshing, exhausted)
 * pair to drive the loading row and the refresh spinner. Kind 2 toasts a string, and kind 3
 * reloads the adapter from the view model's current markets. Any other kind treats the value as an
 * Int that switches the host's scrolling. Each branch casts the value, so a value of the wrong
 * type throws.
 */
package app.market.items

import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.ToastUtils
import com.fenmetix.crypto.coin_details.markets.MarketsFragment

class MarketsCallback(
    private val marketsFragment: MarketsFragment,
    private val invoke: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (invoke) {
            0 -> invoke(
                value as Pair<*, *>,
                marketsFragment
            )

            1 -> listener(
                value as Pair<*, *>,
                marketsFragment
            )

            2 -> {
                val s = value as String
                ToastUtils.showMessage(marketsFragment.s(), s)
            }

            3 -> listener(
                value as String,
                marketsFragment
            )

            else -> invoke(
                value as Int,
                marketsFragment
            )
        }
    }

    private fun listener(
        str: String, fragment: MarketsFragment
    ) {
        // The string is ignored; an empty or missing list keeps the rows already shown.
        val markets = fragment.viewModel.marketsLiveData.value
        if (markets != null && !markets.first.isNullOrEmpty()) {
            fragment.adapter.items = markets.first
            fragment.adapter.notifyDataSetChanged()
        }
    }

    private fun invoke(
        listener: Pair<*, *>, fragment: MarketsFragment
    ) {
        val (listOfItems, moveToTop) = listener
        if (moveToTop as Boolean) {
            (fragment.mMarketsRecycler.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                0, 0
            )
        }
        // The exhausted flag is set before notifying, so the row count includes or drops the
        // progress row.
        fragment.adapter.allItemsLoaded = fragment.viewModel.exhausted
        fragment.adapter.items = listOfItems as List<MarketItem>
        fragment.adapter.notifyDataSetChanged()
    }

    private fun listener(
        listeners: Pair<*, *>, fragment: MarketsFragment
    ) {
        val (isRefresh, isExhausted) = listeners
        if (!(isRefresh as Boolean)) {
            if (isExhausted as Boolean) {
                fragment.adapter.allItemsLoaded = true
            }
            fragment.mSwipeRefreshLayout.setRefreshing(false)
        } else {
            fragment.adapter.allItemsLoaded = false
        }
    }

    private fun invoke(
        coinType: Int, fragment: MarketsFragment
    ) {
        // Only the value 1 turns scrolling off.
        val shouldMatchCoin = coinType != 1
        fragment.marketsHost?.setScrollEnabled(shouldMatchCoin)
    }
}
