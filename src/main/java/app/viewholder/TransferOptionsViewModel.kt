/*
 * Holds the transfer picker's state: the selected coin whose identifier keys the fetch, the
 * grouped list that loadExchanges refills, and the LiveData that result is posted to.
 */
package app.viewholder

import app.ui.callbacks2.LambdaDispatcher
import androidx.lifecycle.MutableLiveData
import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models_kt.TransferExchange
import app.repository.AlertRepository

class TransferOptionsViewModel(
    val dispatcher: DispatcherProvider,
    val repository: AlertRepository
) : BaseViewModel() {

    var selectedCoin: Coin? = null

    val mutableExchanges = MutableLiveData<List<TransferExchange>>()
    /**
     * exchanges is the same object as mutableExchanges, not a read-only copy.
     */
    val exchanges = mutableExchanges
    val groupedExchanges = arrayListOf<TransferExchange>()

    val retryAction = LambdaDispatcher(this, 9)
}
