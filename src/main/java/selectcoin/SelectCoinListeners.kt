package selectcoin

import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import com.fenmetix.crypto.home.wallet.swap.select_coin.SelectWalletCoinToSwapActivity
import com.fenmetix.crypto.models_kt.WalletItem

/** The wallet's coins reach the list (all of them shown); none shows the no-coins group. */
class SelectCoinListObserver(private val activity: SelectWalletCoinToSwapActivity) : (List<WalletItem>) -> Unit {
    override fun invoke(coins: List<WalletItem>) {
        activity.adapter.setCoins(coins)
        activity.noCoinsGroup.visibility = if (coins.isEmpty()) View.VISIBLE else View.GONE
    }
}

/** The search bar's query narrows the list to coins whose name or symbol holds it; no match shows the no-coins group. */
class SelectCoinSearchListener(private val activity: SelectWalletCoinToSwapActivity) : (String) -> Unit {
    override fun invoke(query: String) {
        val shown = activity.adapter.filter(query)
        activity.noCoinsGroup.visibility = if (shown == 0) View.VISIBLE else View.GONE
    }
}

/** A tapped coin is the pick. */
class SelectCoinClickListener(private val activity: SelectWalletCoinToSwapActivity) : (WalletItem) -> Unit {
    override fun invoke(item: WalletItem) = activity.viewModel.selectCoin(item)
}

/** Kind 0: the loading flag (the progress dialog); kind 1: a failed load's message (a toast). */
class SelectCoinStateObserver(private val activity: SelectWalletCoinToSwapActivity, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> if (value == true) activity.showProgressDialog() else activity.hideProgressDialog()
            else -> (value as? String)?.takeIf { it.isNotEmpty() }?.let { Toast.makeText(activity, it, Toast.LENGTH_SHORT).show() }
        }
    }
}
