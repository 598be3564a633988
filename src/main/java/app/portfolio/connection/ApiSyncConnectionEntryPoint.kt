package app.portfolio.connection

/**
 * The API-sync page's injector (Hilt's generated entry point;
 * Hilt_ApiSyncConnectionFragment is its only caller): nothing is injected, the component is only cast.
 */
interface ApiSyncConnectionEntryPoint
