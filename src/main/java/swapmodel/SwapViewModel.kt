package swapmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.fenmetix.crypto.models_kt.Wallet
import com.fenmetix.crypto.models_kt.WalletItem
import com.fenmetix.crypto.portfolio.R
import common.Event
import net.api.ApiClient
import net.api.ResponseCallback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.math.BigDecimal
import java.net.URLEncoder

/** A swap's quote: what [toAmount] the amount buys, its [minReceived], the [rate] (to coins per from coin), the [feeUsd] and who swaps. */
data class SwapQuote(val toAmount: BigDecimal, val minReceived: BigDecimal, val rate: BigDecimal, val feeUsd: Double, val provider: String)

/**
 * The wallet swap screen's view model (SwapWalletActivity), as the screen observes and calls it: the two coins of the
 * account's wallet, the amount (checked against the from coin's balance), the quote the backend computes
 * (v3/cs_wallet/swap/quote), the approval status of the coin received ([swapStatus]: success, pending or approve),
 * and the swap and approval the PIN confirms (v3/cs_wallet/swap, v3/cs_wallet/swap/approve). [swapEvent] carries
 * one-time steps: [EVENT_CONFIRM] (ask the PIN), [EVENT_DONE] (the swap was made).
 */
class SwapViewModel(application: Application, private val wallet: Wallet?) : AndroidViewModel(application) {
    @JvmField val swapStatus = MutableLiveData<String>()
    @JvmField val swapEvent = MutableLiveData<Event<String>>()
    @JvmField val quoteLiveData = MutableLiveData<SwapQuote?>()
    /** The quote the info dialog shows; null until one has loaded. */
    @JvmField val infoLiveData = MutableLiveData<SwapQuote?>()
    @JvmField val errorLiveData = MutableLiveData<String?>()
    var fromWalletItem: WalletItem? = null
        private set
    var toWalletItem: WalletItem? = null
        private set
    private var amount: BigDecimal = BigDecimal.ZERO

    private val blockchain: String get() = wallet?.network?.keyword.orEmpty()

    fun selectFrom(item: WalletItem) {
        fromWalletItem = item
        requestQuote()
    }

    fun selectTo(item: WalletItem) {
        toWalletItem = item
        swapStatus.value = when (item.approve) {
            null, "success" -> "success"
            "pending" -> "pending"
            else -> "approve"
        }
        requestQuote()
    }

    fun setAmount(text: String) {
        amount = text.toBigDecimalOrNull() ?: BigDecimal.ZERO
        requestQuote()
    }

    /** Asks the quote once both coins and a positive amount are set; an amount over the from coin's balance is an error. */
    private fun requestQuote() {
        val from = fromWalletItem ?: return
        val to = toWalletItem ?: return
        quoteLiveData.value = null
        if (amount.signum() <= 0) { errorLiveData.value = null; return }
        if (amount > (from.amount ?: BigDecimal.ZERO)) {
            errorLiveData.value = getApplication<Application>().getString(R.string.error_swap_insufficient_balance, from.coin.symbol)
            return
        }
        errorLiveData.value = null
        val requested = amount
        val url = ApiClient.baseUrl + "v3/cs_wallet/swap/quote?from=" + enc(from.coin.identifier) + "&to=" + enc(to.coin.identifier) +
            "&amount=" + requested.toPlainString() + "&blockchain=" + enc(blockchain)
        ApiClient.instance.makeRequest(url, ApiClient.RequestMethod.GET, ApiClient.headersWithAuth(), null, object : ResponseCallback() {
            override fun onResponse(response: String) {
                // an answer to an amount typed over since is dropped
                if (requested != amount || from !== fromWalletItem || to !== toWalletItem) return
                val json = JSONObject(response)
                val quote = SwapQuote(BigDecimal(json.getString("toAmount")), BigDecimal(json.getString("minReceived")),
                    BigDecimal(json.getString("rate")), json.optDouble("feeUsd"), json.optString("provider"))
                quoteLiveData.value = quote
                infoLiveData.value = quote
            }

            override fun onError(error: String?) {
                errorLiveData.value = app.sessions.SessionsRequestCallback.errorMessage(error)
            }
        })
    }

    /** The swap button: with a quote, the PIN is asked. */
    fun onSwapClicked() {
        if (quoteLiveData.value != null) swapEvent.value = Event(EVENT_CONFIRM)
    }

    /** The swap, confirmed with the wallet's [pin]. */
    fun swap(pin: String) {
        val from = fromWalletItem ?: return
        val to = toWalletItem ?: return
        val body = JSONObject().put("pin", pin).put("from", from.coin.identifier).put("to", to.coin.identifier)
            .put("amount", amount.toPlainString()).put("blockchain", blockchain)
        post("v3/cs_wallet/swap", body) { swapEvent.value = Event(EVENT_DONE) }
    }

    /** The approval of the coin received, confirmed with the wallet's [pin]: pending until the backend answers. */
    fun approve(pin: String) {
        val to = toWalletItem ?: return
        swapStatus.value = "pending"
        val body = JSONObject().put("pin", pin).put("coinId", to.coin.identifier).put("blockchain", blockchain)
        post("v3/cs_wallet/swap/approve", body) { response ->
            to.approve = JSONObject(response).optString("approve", "success")
            if (to === toWalletItem) selectTo(to)
        }
    }

    private fun post(path: String, body: JSONObject, onDone: (String) -> Unit) {
        ApiClient.instance.makeRequest(ApiClient.baseUrl + path, ApiClient.RequestMethod.POST, ApiClient.headersWithAuth(),
            body.toString().toRequestBody("application/json".toMediaType()), object : ResponseCallback() {
                override fun onResponse(response: String) = onDone(response)

                override fun onError(error: String?) {
                    toWalletItem?.let { if (swapStatus.value == "pending") selectTo(it) }
                    errorLiveData.value = app.sessions.SessionsRequestCallback.errorMessage(error)
                }
            })
    }

    private fun enc(value: String?) = URLEncoder.encode(value.orEmpty(), "UTF-8")

    companion object {
        const val EVENT_CONFIRM = "confirm"
        const val EVENT_DONE = "done"
    }
}

/** Makes the screen's [SwapViewModel] for [wallet] ([tag] 0: the account wallet's swap). */
class SwapViewModelFactory(private val application: Application, private val wallet: Wallet?, private val tag: Int) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = SwapViewModel(application, wallet) as T
}
