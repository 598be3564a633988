/*
 * Fetches the wallet connection options on the IO dispatcher and publishes a copy to walletList.
 * The caller must be on the main thread.
 */
package app.wallet.connection

import com.fenmetix.crypto.home.more.wallet_connection_chooser.model.ElriBexChooserModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun WalletListViewModel.loadWalletListTask() {
    @Suppress("UNCHECKED_CAST")
    val connections = withContext(Dispatchers.IO) { repository.getWalletConnections(false) } as List<ElriBexChooserModel>
    walletList.value = connections.toList()
}
