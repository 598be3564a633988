package app.coins.sync

import app.wallets.WalletHolder

suspend fun walletTypesUpdater(
    target: WalletHolder,
    walletTypes: ArrayList<Any>,
    exchangeTypes: ArrayList<Any>
) {

    val viewModel = target.walletViewModel
    // Replaces the wallet types in place; exchangeTypes is not used.
    viewModel.wallet().walletTypes.clear()
    viewModel.wallet().walletTypes.addAll(walletTypes)
}
