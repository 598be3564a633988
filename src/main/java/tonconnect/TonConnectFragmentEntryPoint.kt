package tonconnect

/**
 * The TON Connect page's injector (Hilt's generated entry point; Hilt_TonConnectFragment is its only caller):
 * nothing is injected, the component is only cast.
 */
interface TonConnectFragmentEntryPoint
