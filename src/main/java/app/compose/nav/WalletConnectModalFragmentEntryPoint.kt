package app.compose.nav

/**
 * The WalletConnect modal page's injector (Hilt's generated entry point, written from Hilt_WalletConnectModalFragment,
 * its only caller): nothing is injected, the component is only cast.
 */
interface WalletConnectModalFragmentEntryPoint
