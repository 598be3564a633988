/*
 * Holds the chosen portfolio's id, type, order support and order-fill notification flag as
 * observable values, and setData writes all four together.
 */
package com.fenmetix.crypto.transactions

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.fenmetix.crypto.models_kt.PortfolioKt

class HoldingsViewModel : ViewModel() {

    val portfolioId = MutableLiveData<String>()
    val portfolioType = MutableLiveData<PortfolioKt.Type>()
    val isOrdersSupported = MutableLiveData<Boolean>()
    val isOrderFillNotificationEnabled = MutableLiveData<Boolean>()

    fun setData(
        id: String?,
        type: PortfolioKt.Type?,
        ordersSupported: Boolean,
        orderFillNotificationEnabled: Boolean,
    ) {
        // A null id or type is stored unchanged, so observers can receive null. Like the other
        // three writes, this is a LiveData value set, which must run on the main thread.
        portfolioId.value = id
        portfolioType.value = type
        isOrdersSupported.value = ordersSupported
        isOrderFillNotificationEnabled.value = orderFillNotificationEnabled
    }
}
