package app.compose.nav

/**
 * The WalletConnect modal page's injector (Hilt's generated entry point; Hilt_WalletConnectModalFragment is
 * its only caller): nothing is injected, the component is only cast.
 */
interface WalletConnectModalFragmentEntryPoint
