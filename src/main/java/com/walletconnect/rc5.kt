package com.walletconnect

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The gas options sheet's view model (R8-repackaged app class; written from its one caller,
 * GasOptionsBottomSheetFragment): the values the sheet opens with (its arguments) and the slippage picked.
 * getAllSlippage hands the slippage the sheet holds to slippageLiveData, which the sheet shows as selected.
 */
class rc5 : ViewModel() {
    var blockchain: String? = null
    var slippage: Double = 0.0
    var savedGasLimit: String? = null
    var isApproved: Boolean? = null
    var selectedGasItem: String? = null
    var nativeCoinSymbol: String? = null

    val slippageLiveData = MutableLiveData<Double>()

    fun getAllSlippage() {
        slippageLiveData.value = slippage
    }
}
