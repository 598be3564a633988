package com.fenmetix.crypto.coin_details.coin_overview

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenmetix.crypto.base.BaseViewModel
import com.fenmetix.crypto.repositories.CoinRepository
import com.fenmetix.crypto.util.StringResource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BullMarketInfoViewModel(
    private val repository: CoinRepository,
    private val stringResource: StringResource,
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
}
