package com.fenmetix.crypto.coin_details.coin_overview

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenmetix.crypto.base.BaseViewModel
import com.fenmetix.crypto.repositories.CoinRepository
import app.holders.StringProvider as StringResource
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import net.api.ApiClient
import net.api.ResponseCallback
import org.json.JSONObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BullMarketInfoViewModel(
    private val repository: CoinRepository,
    private val stringResource: StringResource,
) : BaseViewModel() {
    val textLiveData: MutableLiveData<String> = MutableLiveData()
    private var cachedText: String? = null

    fun refresh() {
        // Launched on Main, so updateBullMarketInfo runs on the main thread; exceptions it throws
        // go to exceptionHandler.
        viewModelScope.launch(Dispatchers.Main + exceptionHandler) {
            updateBullMarketInfo()
        }
    }

    // coin_details_charts s23: written from refresh's call and the sheet's callers
    // (BullMarketInfoBottomSheetFragment, BullMarketInfoLoader, BullMarketPriceInputHandler).

    /** The coin the sheet is about. */
    var coinId: String = ""
    /** The coin's bull-market price and today's price, from the last answer. */
    var bullMarketPrice: Double = 0.0
    var price: Double = 0.0

    /** The description from v6/coins/{id}/bullmarket_description, kept once loaded. */
    private suspend fun updateBullMarketInfo() {
        cachedText?.let { textLiveData.value = it; return }
        loadingLiveData.value = true
        val body = suspendCancellableCoroutine<String?> { cont ->
            ApiClient.INSTANCE.get(ApiClient.BASE_URL + "v6/coins/" + coinId + "/bullmarket_description", object : ResponseCallback() {
                override fun onResponse(response: String) { if (cont.isActive) cont.resume(response) }
                override fun onError(error: String?) {
                    errorLiveData.value = error
                    if (cont.isActive) cont.resume(null)
                }
            })
        }
        loadingLiveData.value = false
        val json = JSONObject(body ?: return)
        bullMarketPrice = json.optDouble("bullMarketPrice", 0.0)
        price = json.optDouble("price", 0.0)
        cachedText = json.optString("description")
        textLiveData.value = cachedText
    }

    /** Drops the kept description and asks again. */
    suspend fun reload() {
        cachedText = null
        updateBullMarketInfo()
    }

    /** The rise in percent from today's price to [target]; null for no price above 0. */
    fun riseTo(target: Double): Double? = if (target > 0 && price > 0) 100 * (target / price - 1) else null
}
