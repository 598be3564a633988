package repository

import addtransaction.AddTransactionViewModel
import com.fenmetix.crypto.models.Coin
import net.api.ResponseCallback
import org.json.JSONObject

/**
 * The answer of a coin request made for the add-transaction screen (ActivityResultHandler mode 0, kind 2: the
 * exchange pair's quote coin becomes the fee coin): the coin goes to [AddTransactionViewModel]'s fee coin
 * (AddTransactionObserver 1), null when it can't be had; loading ends either way.
 */
class CoinRequestCallback(private val viewModel: AddTransactionViewModel, private val kind: Int) : ResponseCallback() {

    override fun onResponse(response: String) {
        val coin = runCatching { JSONObject(response).let { it.optJSONObject("coin") ?: it } }.getOrNull()?.let { Coin.fromJson(it) }
        viewModel.mutableLoading.postValue(false)
        viewModel.feeCoinMutable.postValue(coin)
    }

    override fun onError(error: String?) {
        viewModel.mutableLoading.postValue(false)
        viewModel.feeCoinMutable.postValue(null)
    }
}
