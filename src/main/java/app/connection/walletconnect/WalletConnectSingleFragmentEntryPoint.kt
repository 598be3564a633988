package app.connection.walletconnect

/**
 * The single-wallet WalletConnect page's injector (Hilt's generated entry point;
 * Hilt_WalletConnectSingleFragment is its only caller): nothing is injected, the component is only cast.
 */
interface WalletConnectSingleFragmentEntryPoint
