package com.fenmetix.crypto.wallet.transfer.arkane

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.common.core.network.ApiClient
import app.shared.core.data.ApiCallback
import com.arkane.connect.ArkaneConnect
import com.arkane.connect.SecretType
import org.json.JSONArray
import org.json.JSONObject

/**
 * The app's view model of the Arkane wallet flow. The Arkane service itself (its chains, its
 * activation result) is the stand-in in stubs/arkane.
 *
 * [handleActivationResult]: a successful activation sends the granted wallets to the backend
 * (`v2/arkane_wallet/activate`), which keeps each as a wallet portfolio; [arkaneStatus] then turns
 * true. A failed or empty activation, or the backend's refusal, is reported in [arkaneError].
 * [requestSupportedChains]: the service's chains that the backend takes Arkane wallets on
 * (`v2/arkane_wallet/chains`), into [supportedChains] (null when the request fails).
 */
class ArkaneVM : ViewModel() {

    val arkaneStatus = MutableLiveData<Boolean>()
    val arkaneError = MutableLiveData<String>()
    val supportedChains = MutableLiveData<List<SecretType>?>()

    fun requestSupportedChains() {
        ApiClient.request("https://api.tracker.example/v2/arkane_wallet/chains", 2, ApiCallback({ supportedChains.postValue(null) }) { response ->
            val names = JSONObject(response).optJSONArray("chains") ?: JSONArray()
            val backend = (0 until names.length()).map { names.getString(it) }.toSet()
            supportedChains.postValue(ArkaneConnect.supportedSecretTypes().filter { it.id in backend })
        })
    }

    fun handleActivationResult(extras: Bundle) {
        val result = ArkaneConnect.readActivationResult(extras)
        if (!result.isSuccess) {
            arkaneError.value = "Arkane wallet activation failed (${result.status ?: "no status"})"
            return
        }
        if (result.wallets.isEmpty()) {
            arkaneError.value = "No Arkane wallet was shared"
            return
        }
        val wallets = JSONArray()
        result.wallets.forEach {
            wallets.put(JSONObject().put("id", it.id).put("address", it.address).put("secretType", it.secretType.id))
        }
        val body = JSONObject().put("wallets", wallets).toString()
        ApiClient.requestWithHeaders("https://api.tracker.example/v2/arkane_wallet/activate", 1, ApiClient.getHeaders(), body,
            ApiCallback({ error -> arkaneError.postValue(error ?: "Arkane wallet activation failed") }) {
                arkaneStatus.postValue(true)
            })
    }
}
