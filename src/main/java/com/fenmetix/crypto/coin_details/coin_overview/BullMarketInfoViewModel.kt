package com.fenmetix.crypto.coin_details.coin_overview

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.callbacks2.ShowLocalizedMessageLambda
import com.fenmetix.crypto.base.BaseViewModel
import com.fenmetix.crypto.repositories.CoinRepository
import app.holders.StringProvider as StringResource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BullMarketInfoViewModel(
    val repository: CoinRepository,
    val stringResource: StringResource,
) : BaseViewModel() {
    val textLiveData: MutableLiveData<String> = MutableLiveData()
    private var cachedText: String? = null

    fun refresh() {
        // Launched on Main, so updateBullMarketInfo runs on the main thread; exceptions it throws
        // go to exceptionHandler.
        viewModelScope.launch(Dispatchers.Main + exceptionHandler) {
            updateBullMarketInfo()
        }
    }


    /** The coin the sheet is about. */
    var coinId: String = ""
    /** The coin's bull-market price and today's price, from the repository's last answer. */
    val bullMarketPrice: Double get() = repository.bullMarketPrice
    val price: Double get() = repository.price

    /** The description (v6/coins/{id}/bullmarket_description) through ShowLocalizedMessageLambda. */
    private suspend fun updateBullMarketInfo() = ShowLocalizedMessageLambda(this)()

    /** Asks for the description again. */
    suspend fun reload() = updateBullMarketInfo()

    /** The rise in percent from today's price to [target]; null for no price above 0. */
    fun riseTo(target: Double): Double? = if (target > 0 && price > 0) 100 * (target / price - 1) else null
}
