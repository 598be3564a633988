package selectcoin

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import com.fenmetix.crypto.defi.swap.select_coin.SelectActionDefiCoinActivity
import com.fenmetix.crypto.models_kt.WalletItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** The loaded coins into the adapter (SelectActionDefiCoinActivity's coins observer); the loading animation stops. */
class CoinListObserver(private val activity: SelectActionDefiCoinActivity) : (List<WalletItem>) -> Unit {
    override fun invoke(coins: List<WalletItem>) {
        activity.binding.progressBarSelectCoins.visibility = View.GONE
        activity.adapter?.allCoins?.apply { clear(); addAll(coins) }
        SelectActionDefiCoinActivity.filterCoins(activity, activity.binding.searchAppBar.queryText)
    }
}

/**
 * SelectActionDefiCoinActivity's observers: mode 0 filters the list by the searched query; mode 1 (swap) and mode 2
 * (other actions) return the tapped token as EXTRA_KEY_WALLET_ITEM (swap: with EXTRA_KEY_IS_FROM, the side it is for).
 */
class ResultObserver(private val activity: SelectActionDefiCoinActivity, private val mode: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (mode) {
            0 -> SelectActionDefiCoinActivity.filterCoins(activity, value as String)
            else -> {
                val data = Intent().putExtra("EXTRA_KEY_WALLET_ITEM", value as WalletItem)
                if (mode == 1) data.putExtra("EXTRA_KEY_IS_FROM", activity.viewModel.isFrom)
                activity.setResult(Activity.RESULT_OK, data)
                activity.finish()
            }
        }
    }
}

/** The search bar's query listener: starts the (latest) search. */
class QueryChangeListener(private val activity: SelectActionDefiCoinActivity) : (String) -> Unit {
    override fun invoke(query: String) = SelectActionDefiCoinActivity.startSearch(activity, query)
}

/** The adapter's row click: the tapped token is the result. */
class SearchCallback(private val activity: SelectActionDefiCoinActivity) : (WalletItem) -> Unit {
    override fun invoke(item: WalletItem) = activity.viewModel.select(item)
}

/** The search started by startSearch: after a short pause (a newer query cancels it), the query is searched. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun SearchCoroutine(activity: SelectActionDefiCoinActivity, query: String, completion: Any?): suspend CoroutineScope.() -> Unit = {
    delay(300)
    activity.viewModel.search(query)
}
