/*
 * Loads a portfolio's open orders through RequestManager, optionally limited to one coin. It
 * publishes the order list, an empty flag, a progress flag and any error message as LiveData for
 * the screen to observe. Callers set coin and portfolioId first, because loadOpenOrders and
 * updatePortfolioOrderNotification read them when the request is made.
 */
package com.fenmetix.crypto.transactions.open_orders

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.OpenOrder
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.server.RequestManager
import com.fenmetix.crypto.server.response_kt.GetOpenOrdersResponse

class OpenOrdersViewModel : ViewModel() {
    private val _openOrders = MutableLiveData<List<OpenOrder>>()
    val openOrdersLiveData: LiveData<List<OpenOrder>>
        get() = _openOrders

    private val _noOpenOrders = MutableLiveData<Boolean>()
    val noOpenOrders: LiveData<Boolean>
        get() = _noOpenOrders

    private val _showProgress = MutableLiveData<Boolean>()
    val showProgressLiveData: LiveData<Boolean>
        get() = _showProgress

    private val _error = MutableLiveData<String>()
    val errorLiveData: LiveData<String>
        get() = _error

    /**
     * When this is null, a null identifier is sent, so the request is not limited to one coin.
     */
    var coin: Coin? = null
    var portfolioId = ""

    fun loadOpenOrders() {
        _showProgress.value = true
        RequestManager.getInstance()
            .getOpenOrders(coin?.identifier, portfolioId, object : GetOpenOrdersResponse() {
                override fun onError(pMessage: String?) {
                    _showProgress.value = false
                    // An error also raises the empty flag, so the empty state shows. The order
                    // list keeps whatever value it last had.
                    _noOpenOrders.value = true
                    _error.value = pMessage
                }

                override fun onResponse(pResponse: List<OpenOrder>) {
                    _showProgress.value = false
                    _openOrders.value = pResponse
                    _noOpenOrders.value = pResponse.isEmpty()
                }

            })
    }

    fun updatePortfolioOrderNotification(isEnabled: Boolean, listener: (Boolean) -> Unit) {
        RequestManager.getInstance()
            .settingsUpdatePortfolioOrderNotification(isEnabled, portfolioId, object : RequestManager.OnStringResponse() {
                override fun onError(pMessage: String?) {
                    listener.invoke(false)
                }

                override fun onResponse(pResponse: String?) {
                    // The stored portfolio is changed only after the server accepts the new
                    // setting. If findFirst returns null, nothing is stored locally, but the
                    // listener still gets true.
                    PortfolioKt.RAO.findFirst(portfolioId)?.orderFillNotification = isEnabled
                    listener.invoke(true)
                }

            })
    }
}
