package sytevo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import app.holdings.CoinTopTraderModel
import app.labels.OverviewMapper
import app.push.FragmentHost
import kotlinx.coroutines.launch

class TopTradersViewModel(
    val repository: FragmentHost,
    val dispatcher: DispatcherProvider,
    val formatter: OverviewMapper
) : BaseViewModel() {

    val liveTraders = MutableLiveData<List<Any>>()
    /**
     * A read-only view for observers.
     */
    val traders = liveTraders as LiveData<List<Any>>
    /**
     * Raw models kept so they can be formatted again without fetching.
     */
    val loadedTraders = mutableListOf<CoinTopTraderModel>()
    /**
     * Must be set before loadTraders, or fetchTopTraders throws.
     */
    lateinit var coinId: String

    fun loadTraders(showProgress: Boolean) {
        // Runs on main so the LiveData value writes are legal, and failures go to
        // exceptionHandler.
        viewModelScope.launch(dispatcher.main() + exceptionHandler) {
            loadTopTraders(showProgress)
        }
    }
}
