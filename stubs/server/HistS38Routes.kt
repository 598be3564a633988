// Stand-in for the app's backend: part hist, session 38 — the history's search on v6/transactions (no new route).
package stubs.server

/**
 * GET v6/ v7/transactions?search=: whether transaction [t] is kept for the history's typed search (the first commit's
 * PortfolioHistoryRequestDTO `search`, CallbackDispatcher kind 16): no or empty text keeps all, else the coin's symbol
 * or name holding the text, ignoring case.
 */
fun Backend.historySearchMatches(t: Transaction, search: String?): Boolean {
    val text = search?.trim().orEmpty()
    val coin = market.coin(t.coinId) ?: return text.isEmpty()
    return text.isEmpty() || coin.symbol.contains(text, true) || coin.name.contains(text, true)
}
