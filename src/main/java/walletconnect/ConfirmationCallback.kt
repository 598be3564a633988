package walletconnect

import androidx.lifecycle.MutableLiveData

/**
 * The answer a user gives a WalletConnect page's confirmation (in no file of the first commit; written from its caller,
 * BaseWalletConnectDappFragment, which hands each one to its view model while resumed): true confirmed.
 */
object ConfirmationCallback {
    val result = MutableLiveData<Boolean>()
}
