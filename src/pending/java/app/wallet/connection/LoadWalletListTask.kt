package app.wallet.connection

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches the wallet connections off the main thread, then publishes a copy of them to walletList.
 */
suspend fun WalletListViewModel.loadWalletListTask() {
    val connections = withContext(Dispatchers.IO) { repository.getWalletConnections(false) }
    walletList.value = connections.toList()
}
