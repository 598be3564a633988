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
 * View model of the wallet PIN step (CreateWalletFragment's): the PIN typed so far ([pin]), the error
 * flag the boxes are drawn from ([pinError]) and the lootbox claim the wallet is made for ([claimValue]). The PIN is typed twice;
 * when both match the account's wallet is made with it (v2/cs_wallet) and handed on with its coins (v3/cs_wallet)
 * through [walletCreated].
 */
class CreateWalletViewModel(application: Application) : AndroidViewModel(application) {
    /** The wallet made: its address and the wallet (CreateWalletObserver hands them to the host). */
    @JvmField val walletCreated = MutableLiveData<Event<Pair<String, Wallet?>>>()
    /** True while the PIN is typed again to confirm it, false while it is first typed. */
    @JvmField val confirming = MutableLiveData(false)
    /** What went wrong (the two PINs differ, the server refused). */
    @JvmField val errorMessage = MutableLiveData<Event<String>>()
    /** The PIN typed so far. */
    @JvmField var pin: String = ""
    /** The last PIN was wrong: the boxes are drawn in the error state. */
    @JvmField var pinError = false
    /** The lootbox claim the wallet is created for (LootBoxClaimInfoModel.claimValue), sent along with the PIN. */
    @JvmField var claimValue: String? = null
    /** The coin whose chain the wallet is on. */
    @JvmField var coinId = "ethereum"
    private var firstPin: String? = null

    /** A digit typed in the next box; the sixth ends the entry. */
    fun append(digit: CharSequence) {
        if (pin.length >= PIN_LENGTH) return
        pin += digit
        if (pin.length == PIN_LENGTH) complete()
    }

    /** The last digit erased. */
    fun removeLast() {
        pin = pin.dropLast(1)
    }

    private fun complete() {
        val pin = this.pin
        this.pin = ""
        val first = firstPin
        if (first == null) {
            firstPin = pin
            pinError = false
            confirming.value = true
        } else if (first != pin) {
            firstPin = null
            pinError = true
            confirming.value = false
            errorMessage.value = Event(getApplication<Application>().getString(R.string.error_wallet_pin_mismatch))
        } else {
            pinError = false
            create(pin)
        }
    }

    private fun create(pin: String) {
        val body = JSONObject().put("pin", pin).put("coinId", coinId)
        claimValue?.let { body.put("claimValue", it) }
        ApiClient.instance.makeRequest(ApiClient.baseUrl + "v2/cs_wallet", ApiClient.RequestMethod.POST, ApiClient.headersWithAuth(),
            body.toString().toRequestBody("application/json".toMediaType()), object : ResponseCallback() {
                override fun onResponse(response: String) {
                    val address = JSONObject(response).optString("address")
                    loadWallet(address)
                }

                override fun onError(error: String?) {
                    firstPin = null
                    confirming.value = false
                    errorMessage.value = Event(app.sessions.SessionsRequestCallback.errorMessage(error))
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
                    walletCreated.value = Event(address to WalletViewModel.walletOf(json, list))
                }

                override fun onError(error: String?) {
                    walletCreated.value = Event(address to null)
                }
            })
    }

    companion object {
        const val PIN_LENGTH = 6
    }
}
