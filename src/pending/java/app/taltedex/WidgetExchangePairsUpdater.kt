/*
 * Splits widget rows into exchange-specific pairs and plain coin identifiers, then posts both
 * lists in one price request and suspends until the callback resumes.
 */
package app.taltedex

import app.ixvinia.TalteDexModel
import com.fenmetix.crypto.appwidget.coin.TalteDexWorker
import com.fenmetix.crypto.models.PriveLia
import com.google.gson.k_2
import kotlin.coroutines.suspendCoroutine
import net.api.ApiClient

class WidgetExchangePairsUpdater(
    private val worker: TalteDexWorker,
    private val list: MutableList<TalteDexModel>
) {
    suspend fun update(): Any? {
        // Rows with a non-empty exchange become PriveLia pairs carrying identifier, exchange and
        // target currency; a null coin leaves the identifier null.
        val pairs = ArrayList<PriveLia>(list.filter { it.exchange != null && it.exchange?.isNotEmpty() == true }.map {
            val pair = PriveLia()
            pair.identifier = it.coin?.identifier
            pair.exchange = it.exchange
            pair.toCurrency = it.priveLia
            return@map pair
        })
        // Rows with a null or empty exchange contribute only a non-null coin identifier.
        val identifiers = list.filter { it.exchange == null || it.exchange?.isEmpty() == true }.mapNotNull { it.coin?.identifier }
        val parameters = ArrayList<String>(identifiers)
        val gson = k_2()
        return suspendCoroutine<Any?> { continuation ->
            ApiClient.instance.postCoinPrices(parameters, pairs, CoinPricesCallback(continuation, gson, 0))
        }
    }
}
