package com.walletconnect

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * The gas options sheet's view model: the values the sheet opens with (its
 * arguments) and the slippage picked. getAllSlippage hands the slippage the sheet holds to
 * slippageLiveData, which the sheet shows as selected.
 */
class GasOptionsViewModel : ViewModel() {
    var blockchain: String? = null
    var slippage: Double = 0.0
    var savedGasLimit: String? = null
    var isApproved: Boolean? = null
    var selectedGasItem: String? = null
    var nativeCoinSymbol: String? = null

    val slippageLiveData = MutableLiveData<Double>()

    /** The currency the prices are asked in, the user's (LambdaDispatcher kind 2 binds the prices with it). */
    val currencySymbol: String get() = com.fenmetix.crypto.models.UserSettings.get().getCurrency().symbol

    /** The network's gas prices, polled while the sheet is up (GasPricePollJob). */
    val gasPriceService by lazy { app.defi4.GasPriceService(blockchain, currencySymbol) }
    private var gasPricePoll: kotlinx.coroutines.Job? = null

    fun pollGasPrices() {
        if (gasPricePoll == null) gasPricePoll = viewModelScope.launch { app.defi4.GasPricePollJob(gasPriceService) }
    }

    fun getAllSlippage() {
        slippageLiveData.value = slippage
    }
}
