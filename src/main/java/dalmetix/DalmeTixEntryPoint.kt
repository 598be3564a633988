package dalmetix

/**
 * The universal wallet page's injector (Hilt's generated entry point, written from Hilt_DalmeTixFragment, its only
 * caller): nothing is injected, the component is only cast.
 */
interface DalmeTixEntryPoint
