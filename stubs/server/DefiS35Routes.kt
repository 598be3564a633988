// Stand-in for the app's backend: routes of part defi_wallet, session 35 — a DeFi wallet's token balances
// (net.api.ApiClient.getDefiTokenBalances, for app.defi4.CoinDetailViewModel; v4 form: DefiRepository.fetchBalances, for
// the swap sheet's app.defi4.SwapViewModel), from the portfolio's holdings.
package stubs.server

/**
 * GET v3/defi/token/balances?portfolioId=&walletAddress=: `{tokens: [{coinId, amount}]}`, the coins the account's portfolio
 * holds now (by its id, else by its wallet address), each with the amount its transactions leave; 404 no such portfolio.
 * Null for any other route.
 */
fun Backend.defiS35Route(r: Request): Reply? {
    if (r.method != "GET" || r.path.take(3) != listOf("defi", "token", "balances") || r.path.size > 4) return null
    val a = accountFor(r)
    // v4/defi/token/balances/{address} (the swap sheet's wallet): `{tokens: [], balances: [{c, total, coin}], trendingCoins: []}`
    if (r.path.size == 4) {
        val wallet = a.portfolios.values.firstOrNull { it.walletAddress.equals(r.path[3], true) }
            ?: return Reply.error(404, "No such wallet")
        val balances = holdings(a, wallet.id).filter { it.count > 0 }.map {
            linkedMapOf("c" to it.count.toBigDecimal().toPlainString(), "total" to market.inCurrencies(it.value), "coin" to market.coinJson(it.coin, r.base))
        }
        return Reply.ok(linkedMapOf("tokens" to emptyList<Any>(), "balances" to balances, "trendingCoins" to emptyList<Any>()))
    }
    val address = r.param("walletAddress")
    val portfolio = r.param("portfolioId")?.let { a.portfolios[it] }
        ?: a.portfolios.values.firstOrNull { !address.isNullOrEmpty() && it.walletAddress.equals(address, true) }
        ?: return Reply.error(404, "No such portfolio")
    return Reply.ok(mapOf("tokens" to holdings(a, portfolio.id).filter { it.count > 0 }
        .map { linkedMapOf("coinId" to it.coin.id, "amount" to it.count.toBigDecimal().toPlainString()) }))
}
