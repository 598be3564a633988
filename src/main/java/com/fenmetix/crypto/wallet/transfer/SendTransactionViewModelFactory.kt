/*
 * Builds a SendTransactionVM for one portfolio and coin whatever class is requested, and casts it
 * unchecked to the requested type.
 */
package com.fenmetix.crypto.wallet.transfer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class SendTransactionViewModelFactory(private val portfolioId: String, private val coinId: String) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = SendTransactionVM(portfolioId, coinId) as T
}
