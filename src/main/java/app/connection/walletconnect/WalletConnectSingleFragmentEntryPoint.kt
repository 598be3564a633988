package app.connection.walletconnect

/**
 * The single-wallet WalletConnect page's injector (Hilt's generated entry point, written from
 * Hilt_WalletConnectSingleFragment, its only caller): nothing is injected, the component is only cast.
 */
interface WalletConnectSingleFragmentEntryPoint
