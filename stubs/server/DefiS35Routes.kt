// Stand-in for the app's backend: routes of part defi_wallet, session 35 — a DeFi wallet's token balances
// (net.api.ApiClient.getDefiTokenBalances, for app.defi4.CoinDetailViewModel), from the portfolio's holdings.
package stubs.server

/**
 * GET v3/defi/token/balances?portfolioId=&walletAddress=: `{tokens: [{coinId, amount}]}`, the coins the account's portfolio
 * holds now (by its id, else by its wallet address), each with the amount its transactions leave; 404 no such portfolio.
 * Null for any other route.
 */
fun Backend.defiS35Route(r: Request): Reply? {
    if (r.method != "GET" || r.path != listOf("defi", "token", "balances")) return null
    val a = accountFor(r)
    val address = r.param("walletAddress")
    val portfolio = r.param("portfolioId")?.let { a.portfolios[it] }
        ?: a.portfolios.values.firstOrNull { !address.isNullOrEmpty() && it.walletAddress.equals(address, true) }
        ?: return Reply.error(404, "No such portfolio")
    return Reply.ok(mapOf("tokens" to holdings(a, portfolio.id).filter { it.count > 0 }
        .map { linkedMapOf("coinId" to it.coin.id, "amount" to it.count.toBigDecimal().toPlainString()) }))
}
