/*
 * Holds the state of a portfolio search: the data source and dispatcher it uses, the last search
 * text, a running refresh job and the LiveData that delivers the results.
 */
package app.portfolio3

import app.callbacks2.CallbackDispatcher
import app.data.PortfolioDataSource
import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import kotlinx.coroutines.Job

class PortfolioSearchViewModel(
    val dispatcher: DispatcherProvider,
    val repository: PortfolioDataSource
) : BaseViewModel() {

    var portfolios: List<PortfolioModel> = ArrayList()
    var refreshJob: Job? = null
    var searchText: String? = null
    val refreshAction = CallbackDispatcher(this, 23)
    val results = androidx.lifecycle.MutableLiveData<List<PortfolioModel?>>()

}
