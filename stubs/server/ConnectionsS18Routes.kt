// Stand-in for the app's backend (part connections_walletconnect, session 18): which offered connections are
// "coming soon" (ConnectionPortfolio.comingSoon: the connection hub then shows its one coming-soon page).
package stubs.server

/**
 * An offered connection [c] (a row of v7/portfolios/support) with `isComingSoon`: true when it offers no connection
 * kind (no `connectionTypes`: the chains' wallets, which the stand-in links no way yet), false otherwise.
 */
internal fun comingSoonMarked(c: Map<String, Any?>): Map<String, Any?> =
    c + ("isComingSoon" to (c["connectionTypes"] as? List<*>).isNullOrEmpty())
