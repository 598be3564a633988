// Stand-in for the app's backend: a wallet connection with chains on the Portfolio page (portfolio_main, J19, session 32).
package stubs.server

/**
 * A wallet that the multi-wallet connection merged other wallets into (`mergeIntoParent` with its `parentId`,
 * ConnS28Routes) is a multi-chain wallet: `mchw` true and its chains as sub-portfolios (`sub`, each its own portfolio
 * object with `prt` and `bl`); its value and profit/loss are those of all its chains. Empty for any other portfolio.
 */
fun Backend.pmainS32Chains(a: Account, p: Portfolio, base: String): Map<String, Any?> {
    val chains = a.portfolios.values.filter { connS28Edits(it)["prt"] == p.id }.sortedBy { it.order }
    if (chains.isEmpty()) return emptyMap()
    val all = (listOf(p) + chains).flatMap { holdings(a, it.id) }
    val (pt, pp) = profitMaps(all)
    val value = market.inCurrencies(all.sumOf { it.value })
    return mapOf(
        "mchw" to true, "sub" to chains.map { portfolioJson(a, it, base) }, "pdt" to value, "p" to value, "price" to value,
        "tpl" to mapOf("pt" to pt, "pp" to pp, "tc" to market.inCurrencies(all.sumOf { it.buyCost + it.fees }))
    )
}
