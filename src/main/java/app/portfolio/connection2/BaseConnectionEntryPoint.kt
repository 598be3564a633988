package app.portfolio.connection2

/**
 * The connection pages' base injector (Hilt's generated entry point, written from
 * Hilt_BaseConnectionFragment, its only caller): nothing is injected, the component is only cast.
 */
interface BaseConnectionEntryPoint
