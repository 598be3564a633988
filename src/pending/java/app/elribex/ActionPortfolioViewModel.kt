package app.elribex

import android.app.Application
import android.content.pm.PackageManager
import androidx.lifecycle.M
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsEvent
import app.holders.DispatcherProvider
import app.info.InfoMapper
import app.labels.CoinLabels
import app.portfolio.connection2.BaseConnectionViewModel
import app.portfolio2.PortfolioCache
import app.session.UserDataSource
import com.fenmetix.crypto.home.more.wallet_connection_chooser.model.AuthWalletFlow
import com.fenmetix.crypto.models_kt.PortfolioKt
import connection.ConnectionWallets
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import wallet.auth.AuthSignWalletRepository
import wallets.MultiWalletRepository

/**
 * Dependencies are lateinit and must be assigned before any method or getter uses them.
 */
open class ActionPortfolioViewModel : BaseConnectionViewModel() {

    lateinit var authRepository: AuthSignWalletRepository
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
     * Each stream is created with the argument 1; the public vals expose the same objects.
     */
    private val loadingLiveData = M<Boolean>(1)
    val loadingState = loadingLiveData
    private val successLiveData = M<Boolean>(1)
    val successState = successLiveData
    private val errorLiveData = M<AnalyticsEvent?>(1)
    val errorState = errorLiveData
    private val connectedLiveData = M<String>(1)
    val connectedState = connectedLiveData
    private val disconnectedLiveData = M<Any>(1)
    val disconnectedState = disconnectedLiveData
    private val navigationLiveData = M<Any>(1)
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
        get() = !ConnectionWallets.ids.contains(getConnectionPortfolio().id)

    fun processSignature(signature: String) {
        // Flow ordinal 1 takes the connect flow; any other flow, including null, processes the
        // signature directly.
        if (authWalletFlow?.ordinal == 1) {
            viewModelScope.launch(dispatcher.main() + signatureExceptionHandler) {
                connectWalletFlowCoroutine(signature)
            }
        } else {
            viewModelScope.launch(dispatcher.main() + signatureExceptionHandler) {
                processWalletSignature(signature)
            }
        }
    }

    /**
     * Failures here go to the base exceptionHandler, not signatureExceptionHandler.
     */
    fun linkWallet(errorMsg: String?, walletName: String?, address: String?, chainIds: List<*>?) {
        viewModelScope.launch(dispatcher.main() + exceptionHandler) {
            connectWalletsCoroutine(errorMsg, walletName, address, chainIds)
        }
    }

    fun clearPortfolio() {
        progressLiveData.i(false)
        errorEvent.i(this.portfolio)
    }

    /**
     * Stops progress, publishes the error event, then clears the portfolio, which stops progress
     * again.
     */
    fun postError(eventName: String?) {
        progressLiveData.i(false)
        errorLiveData.i(AnalyticsEvent(eventName))
        clearPortfolio()
    }

}
