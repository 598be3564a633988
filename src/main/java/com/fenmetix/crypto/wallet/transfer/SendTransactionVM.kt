package com.fenmetix.crypto.wallet.transfer

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * What the send screen has entered for one coin of one portfolio. [sendTransaction] checks it and
 * either asks for the wallet PIN ([transactionResult]) or says what is missing ([transactionError]).
 */
class SendTransactionVM(val portfolioId: String, val coinId: String) : ViewModel() {

    val transactionResult = MutableLiveData<Boolean>()
    val transactionError = MutableLiveData<String>()

    private var address = ""
    private var amount = 0.0
    private var addressSource = ""
    private var amountSource = ""

    fun onAddressChanged(address: String) {
        this.address = address.trim()
    }

    fun onAmountChanged(amount: Double) {
        this.amount = amount
    }

    fun onAddressSourceChanged(source: String) {
        addressSource = source
    }

    fun onAmountSourceChanged(source: String) {
        amountSource = source
    }

    fun sendTransaction() {
        when {
            amount <= 0 -> transactionError.value = "Enter an amount to send"
            address.isEmpty() -> transactionError.value = "Enter the address to send to"
            else -> transactionResult.value = true
        }
    }
}
