package app.portfolio.connection

/**
 * The API-sync page's injector (Hilt's generated entry point, written from
 * Hilt_ApiSyncConnectionFragment, its only caller): nothing is injected, the component is only cast.
 */
interface ApiSyncConnectionEntryPoint
