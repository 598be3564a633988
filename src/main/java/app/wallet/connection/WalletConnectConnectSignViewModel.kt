package app.wallet.connection

import androidx.lifecycle.MutableLiveData
import com.valtatix.appkit.client.Modal

/**
 * The WalletConnect sign screen's view model (WalletConnectConnectSignFragment,
 * WalletConnectConnectSignCallback, approveSession, sessionResponse, DispatchingLambda kind 3, ActionDispatcher kind 22,
 * CallbackDispatcher kind 22 and LambdaDispatcher kind 21). The wallet app is paired with [pairingUri]; once it approves
 * a session, [approveSession] asks the server's message for its account and posts the request to sign it on
 * [sessionLiveData] (method, params); the wallet's answer signs in ([sessionResponse] -> signIn). A failure goes to
 * [errorData] (WalletConnectConnectSignCallback kind 0).
 */
class WalletConnectConnectSignViewModel : WalletChooserViewModel() {

    /** The pairing's WalletConnect URI the wallet app was opened with; the sign request goes to the same app. */
    var pairingUri: String? = null

    /** The sign request for the approved account: the JSON-RPC method and its params. */
    val sessionLiveData = MutableLiveData<Pair<String, String>>()

    /** A connection failure's message (null: none given). */
    val errorData = MutableLiveData<String?>()

    fun onConnectionError(message: String?) {
        mutableLoading.value = false
        errorData.value = message
    }

    /** The wallet refused the session, or AppKit failed. */
    fun handleError(message: String?) = onConnectionError(message)

    /** A refusal the request screen handed back (extra_wc_error). */
    fun onError(message: String) = onConnectionError(message)

    override fun onError(throwable: Throwable) = onConnectionError(throwable.message)

    /** The pairing's outcome other than its URI: AppKit's failure message. */
    fun loginWithConnectedWallet(message: String?) = onConnectionError(message)

    /** Before an AppKit event is handled, the loader an earlier step showed goes. */
    fun clearState() {
        mutableLoading.value = false
    }

    fun onSessionApproved(session: Modal.Model.ApprovedSession.WalletConnectSession) = approveSession(session, this)

    fun onSessionRequestResponse(response: Modal.Model.SessionRequestResponse) = sessionResponse(response, this)
}
