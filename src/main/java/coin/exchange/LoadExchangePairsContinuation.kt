package coin.exchange

import com.fenmetix.crypto.R
import com.fenmetix.crypto.models.PriveLia
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.models_kt.ExchangePairs

/**
 * Loads the exchange pairs of the current coin and puts the average pair in front of them.
 */
suspend fun ExchangePairsViewModel.loadExchangePairs() {
    loading.postValue(true)
    val list = pairsSource.fetch(coin?.identifier, true)
    loading.postValue(false)
    // The old items stay until the fetch returns, then are replaced.
    items.clear()
    // The average entry always comes first, ahead of the fetched pairs, even when the fetch
    // returns none.
    items.add(
        ExchangePairs(
            stringResource.getString(R.string.average_exchange, *emptyArray<Any>()),
            stringResource.getString(R.string.average_exchange),
            null, arrayListOf(PriveLia.createAverage(stringResource.getString(R.string.average_exchange), coin, UserSettings.get()))
        )
    )
    items.addAll(list)
    // the typed search (if any) stays over a reload: searchQuery rebuilds the list through it
    searchQuery(query)
}
