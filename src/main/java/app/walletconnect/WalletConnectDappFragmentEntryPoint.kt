package app.walletconnect

/**
 * The WalletConnect pages' base injector (Hilt's generated entry point; Hilt_BaseWalletConnectDappFragment is
 * its only caller): nothing is injected, the component is only cast.
 */
interface WalletConnectDappFragmentEntryPoint
