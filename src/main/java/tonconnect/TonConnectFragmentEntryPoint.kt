package tonconnect

/**
 * The TON Connect page's injector (Hilt's generated entry point, written from Hilt_TonConnectFragment, its only
 * caller): nothing is injected, the component is only cast.
 */
interface TonConnectFragmentEntryPoint
