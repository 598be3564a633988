package com.walletconnect

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fenmetix.crypto.models_kt.GasPriceItem
import com.fenmetix.crypto.models_kt.GasPrices

/**
 * R8-repackaged app class: the send screen's gas choice, shared by SendWalletCoinActivity and its gas sheet: the
 * network's prices per tier ([gasPrices], which the send screen loads) and the tier chosen ([initialGasPrice], set
 * by the sheet's save).
 */
class GasSettingsViewModel : ViewModel() {
    val gasPrices = MutableLiveData<GasPrices?>()
    var initialGasPrice: GasPriceItem? = null
}

/** The colour the fragment's theme gives [attr] (0 when the theme sets none); GasSettingsDialogFragment's tier colours. */
fun Fragment.getColorFromAttr(attr: Int): Int = util.ThemeUtils.getColorFromAttr(requireContext(), attr)
