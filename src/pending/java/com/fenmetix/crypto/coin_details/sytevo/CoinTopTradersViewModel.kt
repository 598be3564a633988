package com.fenmetix.crypto.coin_details.sytevo

import com.fenmetix.crypto.coin_details.repository.CoinTopTradersCallback
import com.walletconnect.ce
import com.walletconnect.cy5
import com.walletconnect.dw1
import com.walletconnect.le1
import com.walletconnect.my5
import com.walletconnect.p79
import com.walletconnect.ri8
import com.walletconnect.s3b
import com.walletconnect.sv1
import com.walletconnect.ym0
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.suspendCoroutine

class CoinTopTradersViewModel(
    private val repository: cy5,
    private val dispatcher: my5,
    private val settings: le1
) : ym0() {

    private val mutableTraders = ri8<List<ce>>()
    val traders: ri8<List<ce>> = mutableTraders

    private val tradersList: ArrayList<ce> = arrayListOf()

    var initialLoad: Boolean = true

    /**
     * Must be set before loadTopTraders runs, or reading it throws.
     */
    lateinit var coinId: String

    fun loadTopTraders(showIndicator: Boolean) {
        p79.N(this).launch(dispatcher.a() + e) {
            if (showIndicator) {
                c_3.m(true)
            }
            // Each load replaces the previous results rather than appending to them.
            tradersList.clear()
            tradersList.addAll(withContext(dispatcher.b()) {
                val id = coinId
                val coinRepository = repository as sv1
                // Requests the coin's top traders and resumes with the callback's result
                suspendCoroutine<List<ce>> { continuation ->
                    s3b.h.F(
                        s3b.d + "v6/coins/sytevo?coinId=" + id,
                        CoinTopTradersCallback(continuation, coinRepository)
                    )
                }
            })
            // Publishes a new list rather than tradersList itself; when results exist, a dw1(0)
            // entry is put first, and an empty result publishes an empty list.
            mutableTraders.m(ArrayList<ce>().apply {
                if (tradersList.isNotEmpty()) {
                    add(dw1(0))
                    addAll(tradersList)
                }
            })
            // Cleared even when showIndicator was false.
            c_3.m(false)
        }
    }
}
