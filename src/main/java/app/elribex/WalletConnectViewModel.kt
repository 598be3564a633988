package app.elribex

import androidx.lifecycle.MutableLiveData
import app.portfolio.connection2.BaseConnectionViewModel
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Base of the wallet pages' view models (TON Connect; not in the tree, written from its callers: TonConnectViewModel
 * and TonConnectFragment): the connection being linked, a loading flag, and one connect at a time.
 */
abstract class WalletConnectViewModel : BaseConnectionViewModel() {

    /** true while a request runs (BaseViewModel's loading); the page closes once it turns false. */
    val loadingState: MutableLiveData<Boolean> get() = mutableLoading

    /** true from the start of a connect until [resetState]. */
    var connectInProgress = false

    /** A failed connect: another may start. */
    val connectExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        connectInProgress = false
        onError(throwable)
    }

    /** The chain the wallet signs for. */
    abstract fun getCurrentSignature(): String

    abstract fun releaseResources()

    abstract fun isWalletUnsupported(): Boolean

    fun getConnection(): ConnectionPortfolio = connectionPortfolio

    /** Starts a connect: false while one is in progress. */
    open fun autoConnect(): Boolean = !connectInProgress

    /** Before each request (the pages' hook; nothing to clear here). */
    fun onRequestStarted() {}

    /** A new load: loading until its request ends. */
    fun resetState() {
        connectInProgress = false
        loadingState.value = true
    }

    /** The page's load: a connect, or no request (loading ends) when one is in progress. */
    suspend fun loadPayload() {
        if (!autoConnect()) loadingState.value = false
    }

    /** The wallet's signature verified by the backend: the link is made. */
    fun processSignature(signature: Any?) {
        loadingState.value = false
        BaseConnectionViewModel.reportAdded(this, listOf(signature))
    }
}
