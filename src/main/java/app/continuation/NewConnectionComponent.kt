package app.continuation

/**
 * The connection hub's injector (Hilt's generated entry point; ActivityBase is its only
 * caller): NewConnectionActivity injects nothing, its component is only cast and null-checked.
 */
interface NewConnectionComponent
