package com.fenmetix.crypto.home.wallet.holdings

import com.fenmetix.crypto.home.wallet.WalletViewModel

/** The fragment holding the wallet's tabs, as a tab reaches its view model. */
interface WalletProvider {
    val viewModel: WalletViewModel
}
