package app.elribex

import android.app.Application
import android.content.pm.PackageManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsEvent
import app.model.ConnectionItem
import app.continuation.ItemRegistry
import app.holders.DispatcherProvider
import app.info.InfoMapper
import app.labels.CoinLabels
import app.portfolio.connection2.BaseConnectionViewModel
import app.portfolio2.PortfolioCache
import app.session.UserDataSource
import com.fenmetix.crypto.home.more.wallet_connection_chooser.model.AuthWalletFlow
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import wallet.auth.AuthSignWalletRepository
import app.walletconnect.model.WalletAuthPrompt
import repository.MultiWalletRepository

/**
 * Dependencies are lateinit and must be assigned before any method or getter uses them.
 */
open class ActionPortfolioViewModel : BaseConnectionViewModel() {

    internal lateinit var authRepository: AuthSignWalletRepository
    lateinit var session: MultiWalletRepository
    lateinit var portfolioRepository: PortfolioCache
    lateinit var chainRepository: UserDataSource
    lateinit var dispatcher: DispatcherProvider
    lateinit var walletStorage: InfoMapper
    lateinit var application: Application
    lateinit var connectionStore: CoinLabels
    lateinit var packageManager: PackageManager

    var authWalletFlow: AuthWalletFlow? = null

    var portfolio: PortfolioKt? = null
    open var currentSignature: String? = null
    var connectedAddress: String? = null

    /**
     * The public vals expose the same objects. Loading is a stream of its own, apart from BaseViewModel's loading
     * (which the TON page closes on), and the error stream is BaseConnectionViewModel's errorState.
     */
    private val loadingLiveData = MutableLiveData<Boolean>()
    val loadingState = loadingLiveData
    private val successLiveData = MutableLiveData<WalletAuthPrompt>()
    val successState = successLiveData
    val errorLiveData = errorState
    private val connectedLiveData = MutableLiveData<String?>()
    val connectedState = connectedLiveData
    private val disconnectedLiveData = MutableLiveData<Any>()
    val disconnectedState = disconnectedLiveData
    private val navigationLiveData = MutableLiveData<Any>()
    val navigationState = navigationLiveData

    var connectInProgress = false

    /**
     * Turns a failed signature coroutine into an error post instead of a crash.
     */
    private val signatureExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        postError(throwable.message)
    }

    open fun releaseResources() {
        // Default implementation - can be overridden by subclasses
    }

    /**
     * Reading this property reports "auto_connected_wallet" as a side effect whenever the wallet
     * is unsupported.
     */
    open val autoConnect: Boolean
        get() {
            val isUnsupported = isWalletUnsupported
            if (isUnsupported) {
                reportInitiated("auto_connected_wallet")
            }
            return isUnsupported
        }

    open val isWalletUnsupported: Boolean
        get() = !ItemRegistry.items.contains(connectionPortfolio.id)

    fun processSignature(signature: String) {
        // The Assign flow takes the connect flow; any other flow, including null, processes the
        // signature directly.
        if (authWalletFlow == AuthWalletFlow.Assign) {
            viewModelScope.launch(dispatcher.main + signatureExceptionHandler) {
                connectWalletFlowCoroutine(signature)
            }
        } else {
            viewModelScope.launch(dispatcher.main + signatureExceptionHandler) {
                processWalletSignature(signature)
            }
        }
    }

    /**
     * Failures here go to the base exceptionHandler, not signatureExceptionHandler.
     */
    fun linkWallet(errorMsg: String?, walletName: String?, address: String?, chainIds: List<*>?) {
        viewModelScope.launch(dispatcher.main + exceptionHandler) {
            connectWallets(chainIds as List<ConnectionItem>, errorMsg, walletName, address)
        }
    }

    fun clearPortfolio() {
        loadingLiveData.value = false
        errorEvent.value = this.portfolio
    }

    /**
     * Stops progress, publishes the error event, then clears the portfolio, which stops progress
     * again.
     */
    fun postError(eventName: String?) {
        loadingLiveData.value = false
        errorLiveData.value = AnalyticsEvent(eventName)
        clearPortfolio()
    }

    // TonConnectFragment's load
    // (resetState, loadPayload) and ConnectWalletsCoroutine's connection type and portfolio to open.

    /** The page's connection type (sent as the connection's source). */
    var connectionType: ConnectionPortfolio.ConnectionTypes? = null

    /** A portfolio to open for import (code 50004): its id and the server's warning. */
    val openEvent = MutableLiveData<Pair<String, String>>()

    /** Before each load: no connect in progress, loading until the load ends. */
    fun resetState() {
        connectInProgress = false
        loadingState.value = true
    }

    /** The page's load: a connect; when none starts, loading ends. */
    suspend fun loadPayload() {
        if (!autoConnect) loadingState.value = false
    }
}
