// Stand-in for the app's backend: what a portfolio offers on the Portfolio page's action row (portfolio_main, J19, session 30).
package stubs.server

/**
 * The portfolio answers' swap and earn flags (PortfolioDTO `sups`, `supe`): a wallet's coins can be swapped and put
 * to earn on its chain, a connected exchange's swapped; a manual portfolio offers neither.
 */
fun pmainS30Flags(p: Portfolio): Map<String, Any?> =
    mapOf("sups" to (p.walletAddress != null || p.exchange != null), "supe" to (p.walletAddress != null))
