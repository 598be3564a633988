/*
 * Handles the coin picker's result for the blacklist screen by reading the picked Coin from the
 * result intent and skipping it if the adapter already lists that identifier. Otherwise it posts
 * the coin's identifier to the server's blacklist endpoint. The view model's loading flag is set
 * before the signed request. On success the response and coin go to addCoin, run in the view
 * model's scope on the main dispatcher. On error the flag is cleared and the error shown.
 */
package app.blacklist

import android.content.Intent
import android.os.Parcelable
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.content.IntentCompat
import androidx.lifecycle.viewModelScope
import com.fenmetix.crypto.home.more.coin_black_list.CoinBlackListActivity
import com.fenmetix.crypto.models.Coin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.api.ApiClient
import net.api.HttpMethod
import net.api.ResponseCallback as BaseResponseCallback
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/** The coin picked for the blacklist (app.dispatch4.TaskDispatcher's last kind): sent to the server unless listed already. */
class AddCoinResultCallback(private val activity: CoinBlackListActivity) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        val data: Intent? = result.data
        val coin: Coin? = if (data != null && data.hasExtra("EXTRA_KEY_CURRENCY")) {
            // Any parcelable that is not a Coin casts to null, so the result is ignored.
            IntentCompat.getParcelableExtra(data, "EXTRA_KEY_CURRENCY", Parcelable::class.java) as? Coin
        } else {
            null
        }
        if (coin != null) {
            // the coin is already in the black list
            if (activity.coinBlackListAdapter.coins.any { it.identifier == coin.identifier }) {
                // Duplicates match by identifier alone, so no request is sent and loading is never
                // switched on.
                return
            }
            val viewModel = activity.viewModel()
            viewModel.mutableLoading.value = true
            val url = ApiClient.baseUrl + "v2/me/coin/blacklist"
            val json = JSONObject()
            try {
                // The body becomes {"coinIds":[identifier]}, a one-element array.
                json.put("coinIds", JSONArray(listOf(coin.identifier)))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val body = json.toString().toRequestBody(ApiClient.jsonMediaType)
            ApiClient.INSTANCE.sendSigned(url, HttpMethod.POST, ApiClient.headersWithAuth(), body, object : BaseResponseCallback() {
                override fun onResponse(response: String) {
                    // The view model's exceptionHandler receives anything addCoin throws.
                    viewModel.viewModelScope.launch(Dispatchers.Main + viewModel.exceptionHandler) { addCoin(response, viewModel, coin) }
                }

                override fun onError(error: String?) {
                    // This callback clears the loading flag only on the error path.
                    viewModel.mutableLoading.value = false
                    app.util.showError(error, activity)
                }
            })
        }
    }
}
