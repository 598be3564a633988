package app.defi4

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio
import com.google.gson.Gson
import kotlinx.coroutines.launch
import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import app.home.actions.PortfolioApi
import app.mapping.ModelMapper

class SwapViewModel2(
    dispatcher: DispatcherProvider,
    repository: ModelMapper,
    api: PortfolioApi
) : BaseViewModel() {
    val api: PortfolioApi
    val dispatcher: DispatcherProvider
    val repository: ModelMapper
    val loadingState = MutableLiveData<List<ConnectionPortfolio>>()
    val screenName = "swap"

    init {
        this.api = api
        this.dispatcher = dispatcher
        this.repository = repository
    }

    // SyviNixConnectionFragment and SwapLoadingJob use it; the fragments' view-model factory
    // builds it without arguments.
    constructor() : this(DispatcherProvider(), ModelMapper(), PortfolioApi(Gson()))

    val progress get() = loading
    val connections get() = loadingState
    val errors get() = errorMessage

    /** Loads the wallet connections that can sign a DeFi action (SwapLoadingJob); a failure reaches errors. */
    fun launchLoading() {
        viewModelScope.launch(exceptionHandler) { SwapLoadingJob(this@SwapViewModel2)(this) }
    }
}
