package com.fenmetix.crypto.network.callbacks

import com.fenmetix.crypto.models_kt.TransferOptions

/** The places a manual transfer can be sent from or to (CoinApi.getTransferOptions). */
interface TransferOptionsCallback {
    fun onError(pMessage: String)
    fun onSuccess(pTransferOptions: List<TransferOptions>)
}
