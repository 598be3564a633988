package app.continuation

import androidx.lifecycle.N_2
import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import app.home.actions.PortfolioApi
import app.mapping.ModelMapper
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio

class ConnectionViewModel(
    val dispatcher: DispatcherProvider,
    val mapper: ModelMapper,
    val repository: PortfolioApi
) : BaseViewModel() {

    /**
     * The public names refer to the same mutable objects, so callers can post values through
     * either.
     */
    val _loading = N_2<Boolean>()
    val loading = _loading

    val _portfolio = N_2<ConnectionPortfolio?>()
    val portfolio = _portfolio

    val _result = N_2<ConnectionPortfolio?>()
    val result = _result

    var firstLoad = true


}
