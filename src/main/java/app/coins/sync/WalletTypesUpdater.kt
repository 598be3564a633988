/*
 * Clears the view model coin's walletTypes list in place and refills it from walletTypes, so
 * existing references see the new contents.
 */
package app.coins.sync

import app.valdania.viewmodel.WalletHolder

suspend fun walletTypesUpdater(
    target: WalletHolder,
    walletTypes: ArrayList<Int>,
    exchangeTypes: ArrayList<Int>
) {

    val viewModel = target.viewModel
    viewModel.coin.walletTypes.clear()
    viewModel.coin.walletTypes.addAll(walletTypes)
}
