package callback

import app.defi3.SwapRateModel

/**
 * SwapRatesFragment takes it as its optional slippage callback: SwapFragmentLambda kind 12 passes SwapLambda (the rates
 * sheet's save: auto slippage, the slippage, the picked rate) and SwapRatesClickLambda kind 1 invokes it so.
 */
typealias ComposableContent = (Boolean, Double, SwapRateModel) -> Unit
