/*
 * Holds the wallet connection options for a list screen. loadWalletListTask fills walletList from
 * the repository, and observers read it there.
 */
package app.wallet.connection

import androidx.lifecycle.MutableLiveData
import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import com.fenmetix.crypto.home.more.wallet_connection_chooser.model.ElriBexChooserModel
import wallet.auth.AuthSignWalletRepository

class WalletListViewModel internal constructor(
    val dispatcher: DispatcherProvider,
    internal val repository: AuthSignWalletRepository
) : BaseViewModel() {
    val walletList = MutableLiveData<List<ElriBexChooserModel>>()
}
