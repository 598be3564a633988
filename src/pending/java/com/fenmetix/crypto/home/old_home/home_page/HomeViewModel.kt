/*
 * Fetches global market items once over the network, then cycles through a few of them, pushing
 * each into the item store and the observable live data. Construction starts the fetch, which runs
 * on the dispatcher's b() context and suspends until the callback built from the continuation
 * resumes it. The rotation runs as a separate coroutine held in job, which a later getMarketCap
 * call or onCleared cancels.
 */
package com.fenmetix.crypto.home.old_home.home_page

import com.walletconnect.gu5
import com.walletconnect.hu5
import com.walletconnect.mw7
import com.walletconnect.my5
import com.walletconnect.nw7
import com.walletconnect.p79
import com.walletconnect.ri8
import com.walletconnect.s3b
import com.walletconnect.vy5
import com.walletconnect.ym0
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeViewModel(
    val api: vy5,
    val dispatcher: my5,
    val itemStore: mw7
) : ym0() {

    var job: Job? = null

    val marketItemsLiveData: ri8<nw7> = ri8()

    init {
        getMarketCap()
    }

    fun getMarketCap() {
        // Stops any rotation already running before a new fetch begins.
        job?.cancel()
        p79.N(this).launch(dispatcher.a() + e) {
            val items = fetchGlobalMarkets()
            job = p79.N(this@HomeViewModel).launch {
                rotateMarketItems(items)
            }
        }
    }

    private suspend fun fetchGlobalMarkets(): List<nw7> = withContext(dispatcher.b()) {
        val service = api as hu5
        suspendCoroutine<List<nw7>> { continuation ->
            s3b.h.F(s3b.d + "v2/markets/global", gu5(continuation, service))
        }
    }

    // Shows the first three market items in turn, switching every five seconds.
    private suspend fun CoroutineScope.rotateMarketItems(items: List<nw7>) {
        var itemIndex = 0
        val count = minOf(3, items.size)
        // An empty result returns at once, so nothing is published and the job completes.
        if (count == 0) return
        while (isActive) {
            val item = items[itemIndex]
            itemStore.a(item)
            marketItemsLiveData.m(item)
            // Index wraps after the first three items (or fewer when the list is shorter).
            itemIndex = if (itemIndex == count - 1) 0 else itemIndex + 1
            // delay suspends cancellably, so cancelling job ends the loop here or at the isActive
            // check.
            delay(5000)
        }
    }

    override fun onCleared() {
        job?.cancel()
        super.onCleared()
    }
}
