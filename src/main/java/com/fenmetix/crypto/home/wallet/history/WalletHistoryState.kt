package com.fenmetix.crypto.home.wallet.history

import com.fenmetix.crypto.models_kt.WalletTransactionItem

/** The in-app wallet's transactions as the history tab shows them. */
sealed class WalletHistoryState {
    object Loading : WalletHistoryState()
    object Empty : WalletHistoryState()
    data class Loaded(val transactions: List<WalletTransactionItem>) : WalletHistoryState()
    data class Error(val message: String?) : WalletHistoryState()
}
