package dalmetix

/**
 * The universal wallet page's injector (Hilt's generated entry point; Hilt_DalmeTixFragment is its only caller):
 * nothing is injected, the component is only cast.
 */
interface DalmeTixEntryPoint
