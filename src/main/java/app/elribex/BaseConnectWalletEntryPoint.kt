package app.elribex

/**
 * The wallet-connect pages' injector (Hilt's generated entry point, written from Hilt_BaseConnectWalletFragment, its
 * only caller): nothing is injected, the component is only cast.
 */
interface BaseConnectWalletEntryPoint
