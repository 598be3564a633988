package com.fenmetix.crypto.defi.view_model

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.GasPriceCallback
import app.home.coins.AppConfig2
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.models_kt.DefiApproveDetailInfo
import com.fenmetix.crypto.models_kt.DefiTransactionDetails
import com.fenmetix.crypto.models_kt.GasPriceItem
import com.fenmetix.crypto.models_kt.GasPrices
import com.fenmetix.crypto.models_kt.WalletTransactionMethod
import com.google.gson.Gson
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch
import net.api.ApiClient

/**
 * The transaction (and the approval) the sheet shows, read from its arguments; the transaction's method as the
 * backend reads it (its amount and coin), the network's gas prices and the level picked, and the sheet's answer.
 */
class DefiTransactionMessageViewModel : ViewModel() {
    @JvmField var transactionDetails: DefiTransactionDetails? = null
    @JvmField var approveDetailInfo: DefiApproveDetailInfo? = null
    @JvmField var walletAddress: String? = null
    @JvmField var hasApproveInfo: Boolean = false
    /** The sheet handed its answer back; closing it then sends no empty one. */
    @JvmField var resultDelivered: Boolean = false
    @JvmField var selectedGasPrice: GasPriceItem? = null
    /** The coin the fee and amount are paid in (the method's coin). */
    @JvmField var coin: Coin? = null

    @JvmField val transactionMethodData = MutableLiveData<WalletTransactionMethod?>()
    /** The transaction confirmed with its gas price: the sheet hands it back. */
    @JvmField val transactionData = MutableLiveData<DefiTransactionDetails?>()
    @JvmField val approveData = MutableLiveData<DefiApproveDetailInfo?>()
    @JvmField val progressData = MutableLiveData<Boolean>()
    /** A failure to show. */
    @JvmField val statusData = MutableLiveData<String?>()
    /** A screen to open (the wallet that signs); its answer comes back to the sheet. */
    @JvmField val eventData = MutableLiveData<Intent>()
    /** The network's gas prices, or the error that stopped them. */
    @JvmField val gasPricesData = MutableLiveData<Pair<GasPrices?, String?>>()

    /** The network the transaction runs on. */
    fun getNetworkName(): String? = transactionDetails?.info?.blockchain ?: approveDetailInfo?.blockchain

    /** The backend's reading of the transaction (ApiClient.getTransactionMethod): its method and coin; then the gas prices. */
    fun onTransactionMethodResponse(response: String?, error: String?) {
        val method = response?.let { runCatching { WalletTransactionMethod.fromJsonString(it) }.getOrNull() }
        coin = AppConfig2.getCoinById(method?.coinId)
        transactionMethodData.value = method
        if (method == null && error != null) statusData.value = error
        loadGasPrices()
    }

    /** The network's gas prices in the user's currency (v3/defi/gas/prices, as GasPricePollJob asks them). */
    fun loadGasPrices() {
        progressData.value = true
        viewModelScope.launch {
            val prices = runCatching {
                suspendCoroutine<Any?> {
                    ApiClient.INSTANCE.getGasPrices(getNetworkName(), UserSettings.get().getCurrency().symbol, GasPriceCallback(it, Gson(), 2))
                } as GasPrices?
            }
            gasPricesData.value = Pair(prices.getOrNull(), prices.exceptionOrNull()?.message)
            progressData.value = false
        }
    }

    /** The confirm: the transaction, with the gas price picked, goes back to the sheet's caller. */
    fun confirm() {
        transactionData.value = transactionDetails
    }
}
