package app.walletconnect

import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.elribex.ActionPortfolioViewModel
import app.walletconnect.model.SignWalletMessageDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * View model for WalletConnect linking that turns a connected address into a sign request for the
 * fragment to send.
 */
class WalletConnectViewModel : ActionPortfolioViewModel() {

    var sessionTopic: String? = null
    private val connectedEvents = MutableLiveData<Unit>()
    val connectedEventsView: LiveData<Unit> = connectedEvents
    private val requestEvents = MutableLiveData<Pair<Any?, String>>()
    val requestEventsView: LiveData<Pair<Any?, String>> = requestEvents

    fun emitConnected() {
        // Calls the override below, which starts an asynchronous connect and always returns true,
        // so an event is emitted each time.
        if (super.autoConnect) {
            connectedEvents.value = Unit
        }
    }

    override fun onError(throwable: Throwable) {
        loading.value = false
        postError(throwable.message)
    }

    override val autoConnect: Boolean get() {
        val app = application
        val onConnected = { emitConnected() }
        // Below API 23 no connect is attempted, yet true is still returned.
        if (Build.VERSION.SDK_INT >= 23) {
            viewModelScope.launch(Dispatchers.Default) {
                AppKitUtils.connectAutomatically(app, onConnected)
            }
        }
        return true
    }

    override fun releaseResources() {
        val address = connectedAddress
        if (address != null) {
            // The extra dispatcher context is combined with main so the loading flag and LiveData
            // are written on the main thread.
            viewModelScope.launch(dispatcher.main + exceptionHandler) {
                loading.value = true
                val signMessage = withContext(dispatcher.getIO()) {
                    authRepository.getSignMessage(address)
                }
                /**
                 * Get hex message for signing
                 */
                (signMessage as SignWalletMessageDTO).hexMessage?.let { hex ->
                    val signMessageCall = JsonRpc.methods[1]
                    val body = "[\"$hex\", \"$address\"]"
                    requestEvents.value = signMessageCall to body
                }
            }
        } else {
            // With no connected address there is nothing to sign, so the pending portfolio is
            // cleared instead.
            clearPortfolio()
        }
    }

    // BaseWalletConnectDappFragment, DappCallback and WalletConnectSingleListener
    // name these: the pairing URI to hand the wallet app, the one last handed, the URI the single page opened the wallet
    // app with, whether the single page's pairing wait is over, a request the wallet answered with an error, the user's
    // confirmation.

    val openWalletInformationOrConnectEvent = MutableLiveData<String?>()

    var pendingConnectionRequest: String? = null

    var openWalletAddress: String? = null

    val pairingTimerDone = MutableLiveData<Boolean>()

    val signErrorLiveData = MutableLiveData<AnalyticsEvent>()

    /** Confirmed: the connected wallet is asked to sign; declined: the pending portfolio is dropped. */
    fun handleConfirmationResult(confirmed: Boolean) {
        if (confirmed) releaseResources() else clearPortfolio()
    }

    /** A request's outcome (DappCallback's last kind): the wallet's refusal is shown; null, nothing was refused. */
    fun onSignResult(error: String?) {
        showError(error)
    }

    fun showError(error: String?) {
        loading.value = false
        // A null error only stops loading; nothing is shown or tracked.
        error?.let {
            errorState.value = AnalyticsEvent(it)
            AnalyticsTracker.dispatchEvent(
                "wallet_connect_error",
                false,
                true,
                false,
                AnalyticsParam("error_message", it),
                AnalyticsParam("connection_id", connectionPortfolio.id)
            )
        }
    }
}
