package phantomconnect

/**
 * The Phantom page's injector (Hilt's generated entry point, written from Hilt_PhantomConnectFragment, its only
 * caller): nothing is injected, the component is only cast.
 */
interface PhantomConnectInjector
