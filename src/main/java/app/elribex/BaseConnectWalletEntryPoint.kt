package app.elribex

/**
 * The wallet-connect pages' injector (Hilt's generated entry point; Hilt_BaseConnectWalletFragment is its
 * only caller): nothing is injected, the component is only cast.
 */
interface BaseConnectWalletEntryPoint
