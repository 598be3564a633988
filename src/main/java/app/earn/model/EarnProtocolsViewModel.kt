package app.earn.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.callbacks2.ResponseCallback
import com.fenmetix.crypto.defi.model.PortfolioPreselectionModel
import com.fenmetix.crypto.models_kt.ActionPortfolioModel
import com.google.gson.Gson
import kotlinx.coroutines.Job
import net.api.ApiClient
import java.net.URLEncoder

class EarnProtocolsViewModel(
    val gson: Gson
) : ViewModel() {

    /** The screen's view-model factory makes it with no arguments (no generated Hilt graph): its own Gson. */
    constructor() : this(Gson())

    val loading = MutableLiveData<Boolean>()
    val protocols = MutableLiveData<List<EarnProtocolModel>>()
    /** A message for the screen to show (a failed request's error); R8's merged Event holder. */
    val pendingEvents = MutableLiveData<String?>()
    /** The last answer's outcome: success with the protocols listed, failure when none came back. */
    val resultState = MutableLiveData<Result<List<EarnProtocolModel>>>()

    var actionPortfolio: ActionPortfolioModel? = null

    var selectedProtocolId: String? = null
    var preselection: PortfolioPreselectionModel? = null

    var hideZeroBalance = false

    var searchKeyword: String = ""

    var loadJob: Job? = null

    /**
     * Each call issues one request for the whole protocol list. With firstPage false, the loading
     * flag is left untouched.
     */
    fun fetchProtocols(
        keyword: String? = null,
        firstPage: Boolean = true,
    ) {

        if (firstPage) {
            loading.postValue(true)
        }
        ApiClient.instance.getWithHeaders(
            ApiClient.baseUrl +
                    "v3/defi/earn/protocols" +
                    (if (keyword.isNullOrEmpty()) "" else "?keyword=" + URLEncoder.encode(keyword, "UTF-8")),
            ApiClient.headersWithAuth().apply {
                put("blockchain", "")
            },
            ResponseCallback(this, 13)
        )
    }

    /**
     * The list asked again for [keyword] (CheckedChangeListener kind 9, the hide-zero-balance switch): the answer
     * goes through publishProtocols, which applies hideZeroBalance, so unchecking brings the zero rows back.
     */
    fun refreshProtocols(keyword: String) = fetchProtocols(keyword)

    /**
     * Rebuilds the current list from copies with balance and profit stripped, then flags each copy
     * for refresh. An empty or unset list publishes an empty one.
     */
    fun loadProtocols() {
        val newList = arrayListOf<EarnProtocolModel>()
        protocols.value?.filter {
            !hideZeroBalance || ((it.balance?.get("USD"))?.let { balance -> balance > 0.0 } ?: false)
        }?.forEach {
            newList += EarnProtocolModel.copyWithoutBalanceAndProfit(it)
                .apply {
                    updateBalance = true
                    updateProfit = true
                }
        }
        protocols.postValue(newList)
    }

    fun publishProtocols(collection: ArrayList<EarnProtocolModel>) {
        // Only entries whose "USD" balance is above zero survive. A missing map, a missing key or
        // a null value counts as zero and is filtered out.
        val filteredList = if (hideZeroBalance) {
            collection.filter { (it.balance?.get("USD"))?.let { balance -> balance > 0.0 } ?: false }
        } else {
            collection
        }

        protocols.postValue(filteredList)
    }

    override fun onCleared() {
        // Cancels any pending load so it cannot post into LiveData after the ViewModel is gone.
        loadJob?.cancel()

        super.onCleared()
    }
}
