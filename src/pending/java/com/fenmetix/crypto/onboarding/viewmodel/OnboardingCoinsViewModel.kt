/*
 * Searches onboarding coins by keyword and keeps the user's picks across searches. getCoins
 * cancels the previous search, waits 300 ms unless isLoadingRequired, and fetches through
 * (repository as la9).b. It then re-marks the previously picked coins and passes the list to
 * coinsLiveData. Failures other than cancellation are wrapped in f44 with their message for a.
 * selectedIds and each coin's d, e and f change only in toggleSelection.
 */
package com.fenmetix.crypto.onboarding.viewmodel

import com.fenmetix.crypto.portfolio.R
import com.walletconnect.ba9
import com.walletconnect.f44
import com.walletconnect.la9
import com.walletconnect.p79
import com.walletconnect.ri8
import com.walletconnect.xz5
import com.walletconnect.ym0
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class OnboardingCoinsViewModel(
    private val repository: xz5
) : ym0() {

    /**
     * Holds the a value of each selected coin. It outlives every fetch, so a new search result is
     * re-marked from it.
     */
    private val selectedIds = mutableSetOf<String>()

    private var coins: MutableList<ba9> = ArrayList()
    val coinsLiveData: ri8<List<ba9>> = ri8()

    private val retryAction: () -> Unit = {
        getCoins()
    }
    val loadingLiveData = ri8<Boolean>()
    private var searchJob: Job? = null

    fun getCoins(
        keyword: String? = null,
        isLoadingRequired: Boolean = false
    ) {
        searchJob?.cancel()
        searchJob = p79.N(this).launch {
            if (isLoadingRequired) {
                c.m(true)
            }
            delay(
                if (isLoadingRequired) {
                    0
                } else {
                    300
                }
            )
            try {
                val coinList = (repository as la9).b(keyword)
                coins = coinList.toMutableList()
                // Re-selecting with isSelect true marks each coin whose a is already in the set;
                // adding that a again leaves the set unchanged.
                if (selectedIds.isNotEmpty()) {
                    coins.forEach {
                        if (it.a in selectedIds) {
                            toggleSelection(it, true)
                        }
                    }
                }
                coinsLiveData.m(coins)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                a.m(f44(e.message))
            }

            if (isLoadingRequired) {
                c.m(false)
            }
        }


    }

    fun toggleSelection(
        onboardingCoin: ba9,
        isSelect: Boolean
    ) {
        // isSelect true always selects, while false flips d. For example, d false gives selected
        // and d true gives deselected. The chosen drawable and text color attribute are written
        // into e and f.
        val isSelected: Boolean = isSelect || !onboardingCoin.d
        val backgroundDrawable: Int = if (isSelected) {
            R.drawable.bg_onboarding_coin_list_item_selected
        } else {
            R.drawable.bg_onboarding_list_item
        }
        val textColorAttr: Int = if (isSelected) {
            R.attr.f70Color
        } else {
            android.R.attr.textColor
        }

        onboardingCoin.apply {
            this.d = isSelected
            this.e = backgroundDrawable
            this.f = textColorAttr
        }

        if (isSelected) {
            selectedIds.add(onboardingCoin.a)
        } else {
            selectedIds.remove(onboardingCoin.a)
        }
    }
}
