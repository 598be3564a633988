package com.fenmetix.crypto.home.wallet.insufficient_fund

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fenmetix.crypto.home.wallet.WalletViewModel
import com.fenmetix.crypto.home.wallet.insufficient_fund.model.InsufficientFundModel
import net.api.ApiClient
import net.api.ResponseCallback
import org.json.JSONArray
import org.json.JSONObject
import java.math.BigDecimal
import java.net.URLEncoder
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * The insufficient-funds dialog's view model: how much of the model's coin is missing from the in-app wallet (what
 * the action needs less what the wallet holds, v3/cs_wallet).
 */
class InsufficientFundViewModel : ViewModel() {

    lateinit var insufficientFundModel: InsufficientFundModel

    /** The amount of the coin to buy ("0": none is missing). */
    val amount = MutableLiveData<String>()

    val loadingState = MutableLiveData<LoadingState>()

    /** Events the dialog acts on once. */
    val events = MutableLiveData<OneTimeEvent?>()

    suspend fun fetchData() {
        loadingState.value = LoadingState.LOADING
        val model = insufficientFundModel
        val held = suspendCoroutine { continuation ->
            val url = ApiClient.baseUrl + "v3/cs_wallet?blockchain=" + URLEncoder.encode(model.network.orEmpty(), "UTF-8")
            ApiClient.instance.makeRequest(url, ApiClient.RequestMethod.GET, ApiClient.headersWithAuth(), null,
                object : ResponseCallback() {
                    override fun onResponse(response: String) {
                        val list = JSONObject(response).optJSONArray("list") ?: JSONArray()
                        val item = (0 until list.length()).mapNotNull { WalletViewModel.walletItem(list.getJSONObject(it)) }
                            .firstOrNull { it.coin.identifier == model.coin.identifier }
                        continuation.resume(item?.amount ?: BigDecimal.ZERO)
                    }

                    // no wallet on the chain (or no answer): it holds none of the coin
                    override fun onError(error: String?) = continuation.resume(BigDecimal.ZERO)
                })
        }
        val missing = BigDecimal(model.amount.toString()).subtract(held).max(BigDecimal.ZERO)
        amount.value = if (missing.signum() == 0) "0" else missing.stripTrailingZeros().toPlainString()
        loadingState.value = LoadingState.CONTENT
    }

    enum class LoadingState { LOADING, CONTENT }

    enum class OneTimeEvent { OPEN_BUY_SCREEN }
}
