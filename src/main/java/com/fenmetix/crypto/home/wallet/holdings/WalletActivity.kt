package com.fenmetix.crypto.home.wallet.holdings

/**
 * The screen hosting the wallet's holdings tab, as that tab reaches it (its add-funds row). The host activity is in
 * no file.
 */
interface WalletActivity {
    /** Opens the screen that funds the wallet. */
    fun pushFishBowlScreen()
}
