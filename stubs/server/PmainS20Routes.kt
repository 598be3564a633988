// Stand-in for the app's backend: a wallet added by its address from the add-portfolio screen (portfolio_main, J26/J19, session 20).
package stubs.server

/**
 * POST v4/portfolios/wallet `{address, visibility}`: the account now tracks the wallet at that address, in its
 * portfolios (`personal`) or its watchlist (`watch`), on the chain the address's form names (0x + 40 hex digits:
 * Ethereum; bc1/1/3 + base58: Bitcoin; T + 33 base58: Tron; workchain:64 hex digits: TON; other 32-44 base58: Solana); answers the portfolio object (`at` 2, `wa`, `bl`).
 * An address the account already tracks on that chain in that list answers that portfolio again. 400 a blank
 * address or one of no known form. Null for any other route.
 */
fun Backend.pmainS20Route(r: Request, now: Long): Reply? {
    val p = r.path
    if (r.method != "POST" || p != listOf("portfolios", "wallet")) return null
    val a = accountFor(r)
    val address = r.param("address")?.trim().orEmpty()
    if (address.isEmpty()) return Reply.error(400, "Wallet address is required")
    val chain = chainOfAddress(address) ?: return Reply.error(400, "This is not a wallet address")
    val visibility = if (r.param("visibility") in setOf("watch", "watchlist")) "watch" else "personal"
    val kept = a.portfolios.values.firstOrNull {
        it.walletAddress.equals(address, true) && it.blockchain == chain && it.visibility == visibility
    }
    val portfolio = kept ?: Portfolio("wallet" + java.util.UUID.randomUUID().toString().take(12),
        "$chain wallet ${address.take(6)}…${address.takeLast(4)}", visibility, a.portfolios.size, now).also {
        it.walletAddress = address
        it.blockchain = chain
        a.portfolios[it.id] = it
    }
    return Reply.ok(portfolioJson(a, portfolio, r.base))
}

internal fun chainOfAddress(address: String): String? = when {
    Regex("0x[0-9a-fA-F]{40}").matches(address) -> "Ethereum"
    Regex("(bc1[02-9ac-hj-np-z]{11,71})|([13][1-9A-HJ-NP-Za-km-z]{25,34})").matches(address) -> "Bitcoin"
    Regex("T[1-9A-HJ-NP-Za-km-z]{33}").matches(address) -> "Tron"
    Regex("-?[0-9]+:[0-9a-fA-F]{64}").matches(address) -> "TON" // conn s32: a TON wallet's raw address (TON Connect's account.address)
    Regex("[1-9A-HJ-NP-Za-km-z]{32,44}").matches(address) -> "Solana" // conn s34: a Solana public key (the Phantom page)
    else -> null
}
