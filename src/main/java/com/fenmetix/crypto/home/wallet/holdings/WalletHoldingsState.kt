package com.fenmetix.crypto.home.wallet.holdings

import com.fenmetix.crypto.models_kt.WalletItem

/**
 * The in-app wallet's coins as [com.fenmetix.crypto.home.wallet.WalletViewModel] loads them (the holdings tab's list
 * and both tabs' balance).
 */
sealed class WalletHoldingsState {
    object Loading : WalletHoldingsState()

    /** [holdings] the wallet's coins; [fiatBalance] their worth in the user's currency. */
    data class Loaded(val holdings: List<WalletItem>, val fiatBalance: Double?) : WalletHoldingsState()

    data class Error(val message: String?) : WalletHoldingsState()
}
