/*
 * Connects a wallet app through deep links. Choosing an option requests a link from the repository
 * and stores its id in session. If the app is installed, the package and link URI are emitted for
 * launching; otherwise only the package name is emitted. When the app calls back, reconnectFlow or
 * connectPhantomFlow reads session and returns early if it is null, so a selection must come
 * first. connectPhantomFlow posts the callback, stores the returned values, then fetches a second
 * link and opens it the same way.
 */
package app.wallet.connection

import android.net.Uri
import androidx.core.net.toUri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.isPackageInstalled
import app.bindings.WalletConnectApi
import app.walletconnect.model.SignWalletLinkDTO
import app.walletconnect.model.SignWalletVerifyLinkRequestDTO
import app.elribex.ConnectWalletLinkCallbackDto
import app.elribex.ConnectWalletLinkCallbackRequestDto
import com.google.gson.Gson
import com.fenmetix.crypto.home.more.wallet_connection_chooser.model.ElriBexChooserModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PhantomWalletViewModel(
    val repository3: WalletConnectApi = WalletConnectApi(Gson()),
) : WalletChooserViewModel() {
    /**
     * Emits a package name when that app is not installed; packageNameLiveData is the same object
     * under another name.
     */
    val packageNameEvent = MutableLiveData<String?>()
    val packageNameLiveData: MutableLiveData<String?> = packageNameEvent
    val deepLinkEvent = MutableLiveData<Pair<String, Uri>>()
    val deepLinkLiveData: MutableLiveData<Pair<String, Uri>> = deepLinkEvent

    /**
     * Id of the pending link request; while it is null, both callback flows do nothing.
     */
    var session: String? = null

    /**
     * Checks the package from connectionModel, not the chosen option's package, and emits nothing
     * when that package is null.
     */
    private fun openDeepLink(uri: Uri) {
        connectionModel.packageData?.let { packageName ->
            if (packageManager.isPackageInstalled(packageName)) {
                deepLinkEvent.value = packageName to uri
            } else {
                packageNameEvent.value = packageName
            }
        }
    }

    override fun onWalletOptionSelected(walletChooserModelView: ElriBexChooserModel) {
        super.onWalletOptionSelected(walletChooserModelView)
        prepareRequest()
        viewModelScope.launch(Dispatchers.Main + exceptionHandler) {
            val packageName = walletChooserModelView.packageData

            // A null package is checked as an empty name, and in the else branch a null package
            // emits nothing.
            if (packageManager.isPackageInstalled(packageName.orEmpty())) {
                loading.value = true
                prepareRequest()
                val response = withContext(Dispatchers.IO) {
                    repository.connectWallet(walletChooserModelView.id) as SignWalletLinkDTO
                }

                session = response.id
                loading.value = false

                openDeepLink(response.url.toUri())
            } else {
                packageName?.let {
                    packageNameEvent.value = packageName
                }
            }
        }
    }

    suspend fun reconnectFlow(uri: Uri) {
        val id = session ?: return
        loading.value = true
        prepareRequest()
        val result = withContext(Dispatchers.IO) {
            repository.verifyWalletLink(
                connectionModel.id,
                SignWalletVerifyLinkRequestDTO(uri.toString(), id)
            )
        }
        // Cleared before signIn, so a repeated callback stops at the session check.
        session = null
        signIn(result as String)
    }

    suspend fun connectPhantomFlow(uri: Uri) {
        val id = session ?: return
        loading.value = true
        prepareRequest()
        val result = withContext(Dispatchers.IO) {
            repository3.postLinkCallback(
                connectionModel.id,
                request = ConnectWalletLinkCallbackRequestDto(
                    url = uri.toString(),
                    id = id
                )
            ) as ConnectWalletLinkCallbackDto
        }
        session = result.id
        // The returned chain id goes into walletSignature and the wallet address into
        // sessionToken.
        walletSignature = result.chainId
        sessionToken = result.walletAddress

        loading.value = true
        prepareRequest()
        val linkResult = withContext(Dispatchers.IO) {
            repository.linkWallet(
                connectionModel.id,
                session!!,
                "https://app.example/phantom_sign/sign",
                result.walletAddress,
                result.chainId
            ) as SignWalletLinkDTO
        }

        session = result.id
        loading.value = false

        openDeepLink(linkResult.url.toUri())
    }
}
