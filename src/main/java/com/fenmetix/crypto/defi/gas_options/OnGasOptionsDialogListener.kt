package com.fenmetix.crypto.defi.gas_options

import com.fenmetix.crypto.models_kt.GasPriceItem

/**
 * What the sheet's parent fragment implements to get the gas price chosen, the gas limit and the slippage.
 */
interface OnGasOptionsDialogListener {
    fun onGasOptionsSet(gasPrice: GasPriceItem?, gasLimit: String?, slippage: Double)
}
