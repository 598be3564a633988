package app.holders

/**
 * The injector interface BaseActivity casts its activity component to (Hilt's generated
 * BaseActivity_GeneratedInjector, written by hand). BaseActivity has no injected members.
 */
interface HeaderBinding
