package com.fenmetix.crypto.home.wallet.holdings

import com.fenmetix.crypto.home.wallet.WalletViewModel

/** The fragment holding the wallet's tabs, as a tab reaches its view model. Written from its caller (WalletHoldingsFragment). */
interface WalletProvider {
    val viewModel: WalletViewModel
}
