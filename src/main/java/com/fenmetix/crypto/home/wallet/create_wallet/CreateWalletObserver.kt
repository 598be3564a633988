package com.fenmetix.crypto.home.wallet.create_wallet

import com.fenmetix.crypto.models_kt.Wallet

/**
 * The wallet made (its address and the wallet) handed to the host activity's WalletCreationListener; a host that
 * doesn't listen gets nothing.
 */
class CreateWalletObserver(private val fragment: CreateWalletFragment) : (Pair<String, Wallet?>) -> Unit {
    override fun invoke(created: Pair<String, Wallet?>) {
        fragment.listener?.onWalletCreated(created.first, created.second)
    }
}
