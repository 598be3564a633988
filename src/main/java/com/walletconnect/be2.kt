package com.walletconnect

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.fenmetix.crypto.home.wallet.WalletViewModel
import com.fenmetix.crypto.models_kt.Wallet
import com.fenmetix.crypto.portfolio.R
import common.Event
import net.api.ApiClient
import net.api.ResponseCallback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import java.net.URLEncoder

/**
 * R8-named view model of the wallet PIN step (CreateWalletFragment's be2): the PIN typed so far ([e]), the error
 * flag the boxes are drawn from ([f]) and the lootbox claim the wallet is made for ([g]). The PIN is typed twice;
 * when both match the account's wallet is made with it (v2/cs_wallet) and handed on with its coins (v3/cs_wallet)
 * through [a].
 */
class be2(application: Application) : AndroidViewModel(application) {
    /** The wallet made: its address and the wallet (CreateWalletObserver hands them to the host). */
    @JvmField val a = MutableLiveData<Event<Pair<String, Wallet?>>>()
    /** True while the PIN is typed again to confirm it, false while it is first typed. */
    @JvmField val b = MutableLiveData(false)
    /** What went wrong (the two PINs differ, the server refused). */
    @JvmField val c = MutableLiveData<Event<String>>()
    /** The PIN typed so far. */
    @JvmField var e: String = ""
    /** The last PIN was wrong: the boxes are drawn in the error state. */
    @JvmField var f = false
    /** The lootbox claim the wallet is created for (LootBoxClaimInfoModel.claimValue), sent along with the PIN. */
    @JvmField var g: String? = null
    /** The coin whose chain the wallet is on. */
    @JvmField var coinId = "ethereum"
    private var firstPin: String? = null

    /** A digit typed in the next box; the sixth ends the entry. */
    fun append(digit: CharSequence) {
        if (e.length >= PIN_LENGTH) return
        e += digit
        if (e.length == PIN_LENGTH) complete()
    }

    /** The last digit erased. */
    fun removeLast() {
        e = e.dropLast(1)
    }

    private fun complete() {
        val pin = e
        e = ""
        val first = firstPin
        if (first == null) {
            firstPin = pin
            f = false
            b.value = true
        } else if (first != pin) {
            firstPin = null
            f = true
            b.value = false
            c.value = Event(getApplication<Application>().getString(R.string.error_wallet_pin_mismatch))
        } else {
            f = false
            create(pin)
        }
    }

    private fun create(pin: String) {
        val body = JSONObject().put("pin", pin).put("coinId", coinId)
        g?.let { body.put("claimValue", it) }
        ApiClient.instance.makeRequest(ApiClient.baseUrl + "v2/cs_wallet", ApiClient.RequestMethod.POST, ApiClient.headersWithAuth(),
            body.toString().toRequestBody("application/json".toMediaType()), object : ResponseCallback() {
                override fun onResponse(response: String) {
                    val address = JSONObject(response).optString("address")
                    loadWallet(address)
                }

                override fun onError(error: String?) {
                    firstPin = null
                    b.value = false
                    c.value = Event(app.sessions.SessionsRequestCallback.errorMessage(error))
                }
            })
    }

    /** The wallet made, with its network and coins, as the wallet screen reads it. */
    private fun loadWallet(address: String) {
        ApiClient.instance.makeRequest(ApiClient.baseUrl + "v3/cs_wallet?blockchain=" + URLEncoder.encode(coinId, "UTF-8"), ApiClient.RequestMethod.GET,
            ApiClient.headersWithAuth(), null, object : ResponseCallback() {
                override fun onResponse(response: String) {
                    val json = JSONObject(response)
                    val items = json.optJSONArray("list") ?: JSONArray()
                    val list = (0 until items.length()).mapNotNull { WalletViewModel.walletItem(items.getJSONObject(it)) }
                    a.value = Event(address to WalletViewModel.walletOf(json, list))
                }

                override fun onError(error: String?) {
                    a.value = Event(address to null)
                }
            })
    }

    companion object {
        const val PIN_LENGTH = 6
    }
}
