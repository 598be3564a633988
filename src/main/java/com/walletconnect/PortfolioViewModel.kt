package com.walletconnect

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.coins.dto.ConnectionPortfolioDto
import app.home.actions.PortfolioApi
import app.home.actions.getConnectionPortfolios
import app.portfolio.PortfolioDTO
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.google.gson.Gson
import common.Event
import kotlinx.coroutines.launch
import net.api.ApiClient
import net.api.ResponseCallback
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * R8-repackaged app class: the add-portfolio screen's connections and its wallet-by-address request.
 * - [refresh] loads the connections offered (v7/portfolios/support) into [connectionEvents].
 * - [connect] adds the wallet at an address to my portfolios or the watchlist (v4/portfolios/wallet): a blank
 *   address is refused with a toast ([toastEvents]); while the request runs [loadingState] is true; the new
 *   portfolio's id goes to [successEvents], the server's refusal to [errorEvents].
 */
class PortfolioViewModel(private val gson: Gson = Gson()) : ViewModel() {

    @JvmField val connectionEvents = MutableLiveData<Event<List<ConnectionPortfolioDto>>>()
    @JvmField val successEvents = EventLiveData<String>()
    @JvmField val errorEvents = EventLiveData<String>()
    @JvmField val loadingState = MutableLiveData(false)
    @JvmField val toastEvents = EventLiveData<String>()

    fun refresh() {
        viewModelScope.launch {
            val list = try {
                PortfolioApi(gson).getConnectionPortfolios(null, null)
            } catch (e: Exception) {
                errorEvents.setValue(e.message ?: "Failed to load connections")
                return@launch
            }
            connectionEvents.value = Event(list)
        }
    }

    fun connect(address: String, selectionType: PortfolioSelectionType) {
        val trimmed = address.trim()
        if (trimmed.isEmpty()) {
            toastEvents.setValue("Enter a wallet address")
            return
        }
        if (loadingState.value == true) return
        loadingState.value = true
        val visibility = if (selectionType == PortfolioSelectionType.WATCHLIST) "watch" else "personal"
        val body = JSONObject().put("address", trimmed).put("visibility", visibility).toString()
        ApiClient.instance.send(ApiClient.BASE_URL + "v4/portfolios/wallet", "POST", ApiClient.headersWithAuth(),
            body.toRequestBody(ApiClient.JSON_MEDIA_TYPE), object : ResponseCallback() {
                override fun onResponse(response: String) {
                    val portfolio = gson.fromJson(response, PortfolioDTO::class.java)
                    loadingState.postValue(false)
                    successEvents.postValue(portfolio.id)
                }

                override fun onError(error: String?) {
                    loadingState.postValue(false)
                    errorEvents.postValue(messageOf(error) ?: "Failed to add the wallet")
                }
            })
    }
}

/** The server's `message` of a refusal, else its text. */
private fun messageOf(error: String?): String? =
    error?.let { runCatching { JSONObject(it).optString("message") }.getOrNull()?.takeIf { m -> m.isNotEmpty() } ?: it }

/** Makes the add-portfolio screen's [PortfolioViewModel] (R8-repackaged factory). */
class PortfolioViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = PortfolioViewModel() as T
}
