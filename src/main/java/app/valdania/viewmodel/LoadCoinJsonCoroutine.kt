/*
 * Loads fresh coin data and publishes it. It runs FetchCoinCoroutine on the IO dispatcher, parses
 * the JSON into a Coin, merges its values into the view model's existing coin, and posts the
 * updates.
 */
package app.valdania.viewmodel

import com.fenmetix.crypto.models.Coin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class LoadCoinJsonCoroutine(
    val viewModel: WalletViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val response = withContext(Dispatchers.IO, FetchCoinCoroutine(viewModel))
        // Malformed JSON makes JSONObject throw here, before anything is posted.
        val coin = Coin.fromJson(JSONObject(response))
        // Values are merged into the existing coin rather than replacing it, so anything holding
        // that object sees the change.
        viewModel.coin.updateValuesFromJson(coin)
        viewModel.refresh()
        viewModel.coinUpdated.postValue(viewModel.coin)
        viewModel.coinLoaded.postValue(viewModel.coin)
        viewModel.isLoading.postValue(false)
    }
}
