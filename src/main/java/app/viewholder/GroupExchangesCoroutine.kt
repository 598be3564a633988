/*
 * Builds the coroutine body that fetches exchange pairs for the view model's selected coin on the
 * IO dispatcher, groups them by initial letter and posts the grouped list. The loading flag is
 * raised before the fetch and cleared after it.
 */
package app.viewholder

import com.fenmetix.crypto.models_kt.TransferExchange
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

fun loadExchanges(viewModel: TransferOptionsViewModel): suspend CoroutineScope.() -> Unit = {
    val mutableLoading = viewModel.mutableLoading

    mutableLoading.postValue(true)
    val pairs = try {
        withContext(Dispatchers.IO) {
            val key = viewModel.selectedCoin?.identifier
            viewModel.repository.fetch(key, false)
        }
    } finally {
        mutableLoading.postValue(false)
    }

    val exchanges = viewModel.groupedExchanges
    exchanges.clear()
    // Groups the pairs under the upper-cased first letter of their exchange name
    val groupedExchanges = arrayListOf<TransferExchange>()
    for (i in pairs.indices) {
        // An empty exchange name makes first() throw. For example, binance, Bybit and kraken yield
        // groups B [binance, Bybit] and K [kraken], in first-seen order.
        val title = pairs.get(i).exchange.first().toString().uppercase()
        var index = -1
        for (j in groupedExchanges.indices) {
            if (groupedExchanges.get(j).title == title) {
                index = j
            }
        }
        if (index > -1) {
            groupedExchanges.get(index).exchangeList.add(pairs.get(i).exchange)
        } else {
            groupedExchanges.add(TransferExchange(title, arrayListOf(pairs.get(i).exchange)))
        }
    }
    exchanges.addAll(groupedExchanges)

    viewModel.mutableExchanges.postValue(exchanges)
}
