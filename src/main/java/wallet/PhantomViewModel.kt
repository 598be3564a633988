package wallet

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import app.bindings.WalletConnectApi
import app.elribex.ActionPortfolioViewModel
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * The model of the connection hub's Phantom page (phantomDataCoroutine, phantomRefreshCoroutine,
 * phantomConnectCoroutine, phantomSignCoroutine, AssetMapper kind 0 and PhantomConnectFragment use it). The page asks
 * a link for Phantom (its [sessionId] is kept), Phantom gets it through [deepLinkLiveData] and answers with a deeplink
 * to the hub; that answer names the wallet, which the page links (ActionPortfolioViewModel.linkWallet).
 */
class PhantomViewModel(
    val walletConnectApi: WalletConnectApi = WalletConnectApi(Gson()),
) : ActionPortfolioViewModel() {

    /** A link for Phantom was asked for; its answer is awaited. */
    var isConnecting = false
    val loadingLiveData = loadingState
    var sessionId: String? = null
    var chainId: String? = null
    var walletAddress: String? = null

    /** Phantom's package and the link it is to open. */
    val deepLinkLiveData = MutableLiveData<Pair<String, Uri>>()

    /** What the page shows: true while a link is being made or answered (the page's button waits). */
    val connectingState = MutableLiveData<Boolean>()

    /** A failure of the page's steps ends connecting (the button can be tapped again) and posts its error. */
    val uiContext = CoroutineExceptionHandler { _, throwable ->
        isConnecting = false
        updateUi()
        postError(throwable.message)
    }

    fun updateUi() {
        connectingState.value = isConnecting
    }

    /** The connection the page links to ([T]: the connection portfolio, as the coroutines read its id and package). */
    @Suppress("UNCHECKED_CAST")
    fun <T> connection(): T = connectionPortfolio as T
}
