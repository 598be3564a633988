package oauthconnection

/**
 * The OAuth page's injector (Hilt's generated entry point; Hilt_OauthConnectionFragment is its only caller):
 * nothing is injected, the component is only cast.
 */
interface OauthConnectionInjector
