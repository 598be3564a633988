/*
 * Holds the exchange pairs of one coin and turns its ExchangePairs groups into flat list rows.
 * Loading runs in viewModelScope through the extension imported as fetchExchangePairs, guarded so
 * that only one load runs at a time. buildPairItems emits one list header, then for each exchange
 * a header row followed by its pair rows, into mutablePairs. coin and selectedPair should be set
 * before building, since they fill in the pair labels and the selection flag.
 */
package coin.exchange

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.ListItem
import formatting.CurrencyFormatter
import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import app.holders.StringProvider
import app.repository.AlertRepository
import app.privelia.PriveLiaHeader as PriveLiaHeaderModel
import app.privelia.PriveLiaListItem
import com.fenmetix.crypto.coin_details.exchange.model.ExchangePairsListHeader
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.PriveLia
import com.fenmetix.crypto.models_kt.ExchangePairs
import coin.exchange.loadExchangePairs as fetchExchangePairs
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ExchangePairsViewModel(
    val stringResource: StringProvider,
    val dispatcher: DispatcherProvider,
    val pairsSource: AlertRepository
) : BaseViewModel() {
    var coin: Coin? = null
    var selectedPair: PriveLia? = null
    val mutablePairs: MutableLiveData<ArrayList<ListItem>?> = MutableLiveData()
    /**
     * pairs is the same MutableLiveData object as mutablePairs, not a read-only copy.
     */
    val pairs: MutableLiveData<ArrayList<ListItem>?> = mutablePairs
    var isInitialLoad = true
    val items = ArrayList<ExchangePairs>()
    val onRefresh = { mutablePairs.value }

    /**
     * The search row's text (PriveLiaCallback kind 5): app.callbacks2.CallbackDispatcher type 5 filters [items] by
     * it; [query] keeps it for the reloads the list's scrolling asks for.
     */
    var query: String = ""
    val searchQuery: (String) -> Unit = { text ->
        query = text
        app.callbacks2.CallbackDispatcher(this, 5).invoke(text)
    }
    private var loadJob: Job? = null

    /** The fragment's first load, once its observers are attached. */
    fun initiateData() = loadExchangePairs()

    /**
     * Loads the coin's pairs (LoadExchangePairsContinuation) unless a load is already running, as the
     * list's scrolling asks again and again.
     */
    fun loadExchangePairs() {
        // Calls made while a load is active are dropped; once it completes or fails, the next call
        // starts a new load.
        if (loadJob?.isActive == true) return
        loadJob = viewModelScope.launch(exceptionHandler) { fetchExchangePairs() }
    }

    fun buildPairItems(pairs: ArrayList<ExchangePairs>) {
        val items = ArrayList<ListItem>()
        items.add(ExchangePairsListHeader)
        run list@{
            pairs.forEach { exchangePairs ->
                val priveLiaHeader = PriveLiaHeaderModel(
                    exchangePairs.exchangeName,
                    exchangePairs.exchangeIconUrl
                )
                items.add(priveLiaHeader)
                run pair@{
                    exchangePairs.pairs.forEach { pair ->
                        val p1 = String.format("%s/%s", coin?.symbol, pair.toCurrency)
                        val p2 = CurrencyFormatter.formatPriceInCurrency(pair.toCurrency, pair.price)
                        // When both the selected pair and this pair are averages, this pair is
                        // selected whatever its exchange; otherwise currency and exchange must
                        // both match.
                        val selected = if (
                            selectedPair?.isAverage == true && pair?.isAverage == true
                        ) {
                            true
                        } else {
                            selectedPair?.toCurrency == pair.toCurrency && selectedPair?.exchange == pair.exchange
                        }
                        val listItem = PriveLiaListItem(
                            p1,
                            p2,
                            selected,
                            pair,
                            priveLiaHeader
                        )
                        items.add(listItem)
                    }
                }
            }
        }
        // postValue lets this run off the main thread; if several lists are posted before
        // delivery, only the last one reaches observers.
        mutablePairs.postValue(items)
    }
}
