/*
 * Holds trader state for one coin: loadTraders starts a main-thread coroutine running
 * loadTopTraders, which fills loadedTraders and publishes rows through liveTraders, while onError
 * ends loading and posts the error message. coinId must be set before loadTraders is called.
 */
package sytevo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import app.holdings.CoinTopTraderModel
import coins.CoinRepository
import coins.TopTraderMapper
import android.app.Application
import app.holders.StringProvider
import kotlinx.coroutines.launch

class TopTradersViewModel(
    val repository: CoinRepository,
    val dispatcher: DispatcherProvider,
    val formatter: TopTraderMapper
) : BaseViewModel() {

    /** The graph Hilt would inject: the repository over the app's strings, its row mapper. */
    constructor(application: Application) : this(CoinRepository(StringProvider(application)), DispatcherProvider())

    /**
     * Takes the row mapper from the repository itself.
     */
    private constructor(repository: CoinRepository, dispatcher: DispatcherProvider) :
        this(repository, dispatcher, repository.mapper)

    val liveTraders = MutableLiveData<List<Any>>()
    val traders = liveTraders as LiveData<List<Any>>
    /**
     * Raw models from the last load, cleared when each load starts.
     */
    val loadedTraders = mutableListOf<CoinTopTraderModel>()
    lateinit var coinId: String

    /** A failed load ends the loading and hands its message to the screen. */
    override fun onError(throwable: Throwable) {
        mutableLoading.value = false
        mutableState.value = throwable.message
    }

    fun loadTraders(showProgress: Boolean) {
        // The main dispatcher keeps the LiveData value writes in loadTopTraders on the main
        // thread.
        viewModelScope.launch(dispatcher.main + exceptionHandler) {
            loadTopTraders(showProgress)
        }
    }
}
