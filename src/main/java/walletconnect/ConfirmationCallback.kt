package walletconnect

import androidx.lifecycle.MutableLiveData

/**
 * The answer a user gives a WalletConnect page's confirmation (BaseWalletConnectDappFragment hands each one to its view
 * model while resumed): true confirmed.
 */
object ConfirmationCallback {
    val result = MutableLiveData<Boolean>()
}
