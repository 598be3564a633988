/*
 * Holds what buildWalletList reads (dispatcher, wallet repository, package manager and labels) and
 * the list it writes.
 */
package app.wallet.connection

import android.content.pm.PackageManager
import androidx.lifecycle.MutableLiveData
import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import app.labels2.LabelProvider
import com.fenmetix.crypto.home.more.wallet_connection_chooser.model.AuthWalletFlow
import com.fenmetix.crypto.home.more.wallet_connection_chooser.model.ElriBexChooserModel
import wallet.auth.AuthSignWalletRepository

internal class WalletChooserViewModel2(
    val dispatcher: DispatcherProvider,
    val walletRepository: AuthSignWalletRepository,
    val packageManager: PackageManager,
    val resources: LabelProvider
) : BaseViewModel() {

    /**
     * buildWalletList sets this to at most three wallets followed by one "other" entry, so it
     * holds up to four items.
     */
    val walletsLiveData = MutableLiveData<List<ElriBexChooserModel>>()

    // Sign in flow config
    var selectedFlow: AuthWalletFlow? = null

}
