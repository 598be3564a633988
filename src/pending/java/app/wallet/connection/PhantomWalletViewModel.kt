package app.wallet.connection

import android.net.Uri
import androidx.core.net.toUri
import androidx.lifecycle.M
import androidx.lifecycle.viewModelScope
import app.analytics.isPackageInstalled
import app.bindings.WalletConnectApi
import app.walletconnect.model.SignWalletVerifyLinkRequestDTO
import app.elribex.ConnectWalletLinkCallbackRequestDto
import com.fenmetix.crypto.home.more.wallet_connection_chooser.model.ElriBexChooserModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Drives the Phantom link flow: a session id from the connect call is kept until the wallet's
 * deep-link reply comes back and is consumed.
 */
class PhantomWalletViewModel(
    val repository3: WalletConnectApi,
) : WalletChooserViewModel() {
    val packageNameEvent = M<String?>(1)
    val packageNameLiveData: M<String?> = packageNameEvent
    val deepLinkEvent = M<Pair<String, Uri>>(1)
    val deepLinkLiveData: M<Pair<String, Uri>> = deepLinkEvent

    /**
     * Null means no flow is pending; both reply handlers return early without it.
     */
    var session: String? = null

    private fun openDeepLink(uri: Uri) {
        // Nothing is emitted when the selected option has no package name.
        connectionModel.packageData?.let { packageName ->
            if (packageManager.isPackageInstalled(packageName)) {
                deepLinkEvent.i(packageName to uri)
            } else {
                // The wallet app is absent, so observers get only the package name.
                packageNameEvent.i(packageName)
            }
        }
    }

    override fun onWalletOptionSelected(walletChooserModelView: ElriBexChooserModel) {
        super.onWalletOptionSelected(walletChooserModelView)
        prepareRequest()
        viewModelScope.launch(Dispatchers.Main + context) {
            val packageName = walletChooserModelView.packageData

            // The session is requested only when the wallet app is installed; otherwise just its
            // package name is emitted, if any.
            if (packageManager.isPackageInstalled(packageName)) {
                loadingState.i(true)
                prepareRequest()
                val response = withContext(Dispatchers.IO) {
                    getRepository().connectWallet(walletChooserModelView.id)
                }

                // Stored before opening the link so the reply handler can match it.
                session = response.id
                loadingState.i(false)

                openDeepLink(response.url.toUri())
            } else {
                packageName?.let {
                    packageNameEvent.i(packageName)
                }
            }
        }
    }

    suspend fun reconnectFlow(uri: Uri) {
        // A reply arriving with no pending session is ignored.
        val id = session ?: return
        loadingState.i(true)
        prepareRequest()
        val result = withContext(Dispatchers.IO) {
            getRepository().verifyWalletLink(
                connectionModel.id,
                SignWalletVerifyLinkRequestDTO(uri.toString(), id)
            )
        }
        // Cleared before signIn so a repeated reply cannot verify twice.
        session = null
        signIn(result)
    }

    suspend fun connectPhantomFlow(uri: Uri) {
        val id = session ?: return
        loadingState.i(true)
        prepareRequest()
        val result = withContext(Dispatchers.IO) {
            repository3.postLinkCallback(
                connectionModel.id,
                body = ConnectWalletLinkCallbackRequestDto(
                    response = uri.toString(),
                    id = id
                )
            )
        }
        // The callback result replaces the session id that linkWallet then reads.
        session = result.id
        walletSignature = result.chainId
        sessionToken = result.walletAddress

        loadingState.i(true)
        prepareRequest()
        val linkResult = withContext(Dispatchers.IO) {
            getRepository().linkWallet(
                connectionModel.id,
                session!!,
                "https://app.example/phantom_sign/sign",
                result.walletAddress,
                result.chainId
            )
        }

        session = result.id

        openDeepLink(linkResult.url.toUri())
    }
}
