package app.continuation

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import app.home.actions.PortfolioApi
import app.mapping.ModelMapper
import com.walletconnect.EventLiveData
import common.Event
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio
import kotlinx.coroutines.launch

/**
 * The connection hub's model. [getPortfolio], [portfolioLiveData], [loadingLiveData] and [errorLiveData] are what
 * the hub (NewConnectionActivity) calls, the load's body is RefreshPortfolioLambda's; the
 * back-press event and the EventBus deeplink the hub also handles wait in NewConnectionActivity.2.kt (src/pending).
 */
class ConnectionViewModel(
    val dispatcher: DispatcherProvider,
    val mapper: ModelMapper,
    val repository: PortfolioApi
) : BaseViewModel() {

    /**
     * The public names refer to the same mutable objects, so callers can post values through
     * either.
     */
    // `loading` here is BaseViewModel's (the same name over mutableLoading).
    val _loading = mutableLoading

    val _portfolio = MutableLiveData<ConnectionPortfolio?>()
    val portfolio = _portfolio

    val _result = MutableLiveData<ConnectionPortfolio?>()
    val result = _result

    var firstLoad = true

    /** The portfolio loaded by connection id (RefreshPortfolioLambda posts it to [_result]). */
    val portfolioLiveData = _result
    val loadingLiveData = mutableLoading
    /** A failed load's message. */
    val errorLiveData = MutableLiveData<String?>()

    /** Loads the connection [connectionId] offers (v7/portfolios/support/{id}); a failure reaches [onError]. */
    fun getPortfolio(connectionId: String) {
        viewModelScope.launch(exceptionHandler) { RefreshPortfolioLambda(this@ConnectionViewModel, connectionId)() }
    }

    /**
     * A deeplink the hub received (NewConnectionActivity.onNewIntent): the
     * WalletConnect pages hand their pending request on when it comes (BaseWalletConnectDappFragment).
     */
    val connectionEvent = MutableLiveData<Event<Intent?>>()

    /** A back press on the hub (NewConnectionActivity.isBackPressAllowed). */
    val backPressed = EventLiveData<Unit?>()

    fun handleIntentEvent(intent: Intent?) {
        connectionEvent.value = Event(intent)
    }

    override fun onError(throwable: Throwable) {
        errorLiveData.postValue(throwable.message)
    }
}
