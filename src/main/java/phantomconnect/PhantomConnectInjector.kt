package phantomconnect

/**
 * The Phantom page's injector (Hilt's generated entry point; Hilt_PhantomConnectFragment is its only caller):
 * nothing is injected, the component is only cast.
 */
interface PhantomConnectInjector
