package com.fenmetix.crypto.onboarding.viewmodel

import com.walletconnect.ce
import com.walletconnect.kb9
import com.walletconnect.my5
import com.walletconnect.p79
import com.walletconnect.ri8
import com.walletconnect.wra
import com.walletconnect.ym0
import com.walletconnect.zz5
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class OnboardingPortfoliosViewModel(
    private val repository: zz5,
    private val dispatcher: my5,
    private val portfolioMapper: wra
) : ym0() {

    private var offset = 0

    private var loadJob: Job? = null

    private val mutablePortfolios = ri8<List<ce>>()
    val portfolios: ri8<List<ce>> = mutablePortfolios

    private var query = ""
    var source = "onboarding"

    private val items = mutableListOf<ce>()

    private val retryAction: () -> Unit = {
        getPortfolios(query = query, isQueryDeleted = false)
    }

    /**
     * isQueryDeleted restarts at offset 0, skips the delay, and clears the list before appending.
     */
    fun getPortfolios(query: String?, isQueryDeleted: Boolean) {
        if (isQueryDeleted) {
            offset = 0
        }
        loadJob?.cancel()
        loadJob = p79.N(this).launch(context = dispatcher.a() + e) {
            if (isQueryDeleted) {
                c.m(true)
            }
            // Non-reset calls wait 300 ms. Another call in that window cancels this one through
            // loadJob.
            delay(
                if (isQueryDeleted) {
                    0L
                } else {
                    300L
                }
            )

            val portfolios = repository.getPortfolios(
                limit = 20,
                offset = offset,
                query = query
            )
            // Offset advances by the page size on every call, full page or not. Two calls leave it
            // at 40.
            offset += 20

            if (isQueryDeleted) {
                items.clear()
            } else if (items.lastOrNull() is kb9) {
                items.removeLast()
            }

            items.addAll(portfolios)

            // Only a full page of 20 appends kb9. A shorter page adds none.
            if (portfolios.size == 20) {
                items.add(kb9())
            }

            mutablePortfolios.m(items)

            if (isQueryDeleted) {
                c.m(false)
            }
        }
    }
}
