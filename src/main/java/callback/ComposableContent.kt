package callback

import app.defi3.SwapRateModel

/**
 * Written from its callers: SwapRatesFragment takes it as its optional slippage callback, the first commit's
 * SwapFragmentLambda kind 12 passes SwapLambda (the rates sheet's save: auto slippage, the slippage, the picked rate) and
 * SwapRatesClickLambda kind 1 invokes it so.
 */
typealias ComposableContent = (Boolean, Double, SwapRateModel) -> Unit
