package app.walletconnect

/**
 * The WalletConnect pages' base injector (Hilt's generated entry point, written from Hilt_BaseWalletConnectDappFragment,
 * its only caller): nothing is injected, the component is only cast.
 */
interface WalletConnectDappFragmentEntryPoint
