// Stand-in for the app's backend: the new home's top wallets tab (part home_markets_news, session 19), one of the
// extra tabs of v6/coins/home_tabs, computed from the wallet portfolios the backend keeps.
package stubs.server

/**
 * The "top_wallet" tab of v6/coins/home_tabs: every wallet portfolio any account tracks, in the first commit's
 * WalletDto keys (portfolioId, icon, name, link, pl24h, address), the best 24h change first, at most ten; null
 * when no account tracks a wallet (the tab is left out).
 */
fun Backend.topWalletsTab(r: Request): Map<String, Any?>? {
    val wallets = accounts.values.flatMap { a ->
        a.portfolios.values.filter { !it.walletAddress.isNullOrEmpty() }.map { p ->
            val held = holdings(a, p.id)
            val value = held.sumOf { it.count * it.coin.price }
            // The 24h change of the wallet's value, in percent of its value a day ago.
            val dayAgo = held.sumOf { it.count * it.coin.price / (1 + it.coin.change24h / 100) }
            val pl24h = if (dayAgo > 0) (value - dayAgo) / dayAgo * 100 else 0.0
            mapOf("portfolioId" to p.id, "icon" to "${r.base}icons/wallet.png", "name" to p.name.ifEmpty { null },
                "link" to "https://portfolio-tracker.example/address/${p.walletAddress}", "pl24h" to pl24h,
                "address" to p.walletAddress)
        }
    }.sortedByDescending { it["pl24h"] as Double }.take(10)
    return if (wallets.isEmpty()) null else mapOf("type" to "top_wallet", "title" to "Top wallets", "wallets" to wallets)
}
