package app.defi4

import androidx.lifecycle.MutableLiveData
import app.coins.dto.ConnectionPortfolioDto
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
    val loadingState = MutableLiveData<List<ConnectionPortfolioDto>>()
    val screenName = "swap"

    init {
        this.api = api
        this.dispatcher = dispatcher
        this.repository = repository
    }
}
