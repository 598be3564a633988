package oauthconnection

/**
 * The OAuth page's injector (Hilt's generated entry point, written from Hilt_OauthConnectionFragment, its only
 * caller): nothing is injected, the component is only cast.
 */
interface OauthConnectionInjector
