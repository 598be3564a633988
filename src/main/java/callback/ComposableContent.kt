package callback

/**
 * Written from its one caller (SwapRatesFragment, which takes it as an optional slippage callback and only holds it):
 * the type alone.
 */
interface ComposableContent
