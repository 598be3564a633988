package app.portfolio.connection2

/**
 * The connection pages' base injector (Hilt's generated entry point;
 * Hilt_BaseConnectionFragment is its only caller): nothing is injected, the component is only cast.
 */
interface BaseConnectionEntryPoint
