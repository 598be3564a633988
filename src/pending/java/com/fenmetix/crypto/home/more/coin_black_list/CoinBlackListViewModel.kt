/*
 * Keeps the user's coin blacklist for the screen, fetches it with a GET and removes coins with a
 * DELETE to the same `v2/me/coin/blacklist` endpoint. Both requests set or clear the inherited
 * flag `c`, and both error paths pass the error text and `a` to `ke0.l`. After a successful
 * delete, a reload on `dispatcher.b()` is awaited before `c` is cleared and `deleteCompleted`
 * fires. `_loading` is a separate flag that changes only through `setLoading`.
 */
package com.fenmetix.crypto.home.more.coin_black_list

import com.fenmetix.crypto.models.Coin
import com.walletconnect.b3b
import com.walletconnect.d06
import com.walletconnect.ke0
import com.walletconnect.my5
import com.walletconnect.p79
import com.walletconnect.ri8
import com.walletconnect.s3b
import com.walletconnect.s95
import com.walletconnect.ym0
import kotlinx.coroutines.launch
import kotlin.coroutines.suspendCoroutine
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class CoinBlackListViewModel(
    private val portfolioRepository: d06,
    private val dispatcher: my5
) : ym0() {
    /**
     * Starts as an empty `ArrayList`, so the first `loadBlackList` result finds a mutable list
     * that it empties before replacing it.
     */
    val blackListCoins = ri8<List<Coin>>(ArrayList())

    private val _deleteCompleted = ri8<Unit>()
    val deleteCompleted: ri8<Unit> = _deleteCompleted

    private val _coinEvent = ri8<Coin>()
    val coinEvent: ri8<Coin> = _coinEvent

    private val _loading = ri8(false)
    val loading: ri8<Boolean> = _loading

    // Suspends until the background reload has resumed the continuation
    private suspend fun reloadBlackList() = suspendCoroutine<Unit> { continuation ->
        p79.N(this).launch(dispatcher.b() + e) {
            reloadBlackListCoroutine(continuation, portfolioRepository)
        }
    }

    fun deleteBlackList(list: ArrayList<String>) {
        s3b.h.L(
            "${s3b.d}v2/me/coin/blacklist",
            s3b.b.DELETE,
            s3b.h.j(),
            b3b.create(JSONObject().apply {
                try {
                    // For ids `["btc","eth"]` the body becomes `{"coinIds":["btc","eth"]}`, and a
                    // `JSONException` leaves it as `{}`.
                    put("coinIds", JSONArray(list))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }.toString(), s3b.e),
            object : s3b.c {
                override fun b(response: String?) {
                    p79.N(this@CoinBlackListViewModel).launch(dispatcher.a() + this@CoinBlackListViewModel.e) {
                        // A null response, or one whose `success` is false, does nothing more, so
                        // `c` and `deleteCompleted` stay as they were.
                        if (response != null && JSONObject(response).getBoolean("success")) {
                            reloadBlackList()
                            this@CoinBlackListViewModel.c.m(false)
                            _deleteCompleted.m(Unit)
                        }
                    }
                }

                override fun a(error: String?) {
                    this@CoinBlackListViewModel.c.m(false)
                    ke0.l(error, this@CoinBlackListViewModel.a)
                }
            }
        )
    }

    fun loadBlackList() {
        // `c` is raised before the request, and each of the two callbacks lowers it again.
        c.m(true)
        s3b.h.L(
            "${s3b.d}v2/me/coin/blacklist",
            s3b.b.GET,
            s3b.h.j(),
            null, object : s95 {
                // Clears the held list first when it is mutable, then publishes `coinList` in its
                // place.
                override fun c(coinList: List<Coin>) {
                    this@CoinBlackListViewModel.c.m(false)
                    (blackListCoins.d() as? MutableList<Coin>)?.clear()
                    blackListCoins.m(coinList)
                }

                override fun a(error: String?) {
                    this@CoinBlackListViewModel.c.m(false)
                    ke0.l(error, this@CoinBlackListViewModel.a)
                }
            }
        )
    }

    fun setLoading(isLoading: Boolean) {
        // The request methods never touch this flag.
        _loading.m(isLoading)
    }
}
