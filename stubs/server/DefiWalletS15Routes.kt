// Stand-in for the app's backend: the in-app wallet's pending transactions (defi_wallet, J35), computed from the
// transactions the account keeps in its wallets that can send (a PIN).
package stubs.server

import java.security.MessageDigest

/** How long a send stays unconfirmed on its chain: a transaction newer than this is still pending. */
private const val CONFIRM_MS = 10 * 60 * 1000L

/** Answers the wallet worker's route; null for any other route. */
fun Backend.defiWalletS15Route(r: Request, now: Long): Reply? {
    val p = r.path
    // v3/cs_wallet/transaction/pending (blockchain header or query; empty: every chain): `[{txHash, status}]`,
    // the transactions of the account's sending wallets on that chain made within CONFIRM_MS
    if (p == listOf("cs_wallet", "transaction", "pending") && r.method == "GET") {
        val a = accountFor(r)
        val chain = (r.query["blockchain"] ?: r.headers.entries.firstOrNull { it.key.equals("blockchain", true) }?.value).orEmpty()
        val wallets = a.portfolios.values.filter { it.pin != null && (chain.isEmpty() || it.blockchain.equals(chain, true)) }
            .map { it.id }.toSet()
        val pending = a.transactions.filter { it.portfolioId in wallets && now - it.date < CONFIRM_MS }
        return Reply.ok(pending.map { mapOf("txHash" to txHash(it.id), "status" to "pending") })
    }
    return null
}

/** A transaction's hash on its chain: "0x" and the SHA-256 of its id. */
private fun txHash(id: String) =
    "0x" + MessageDigest.getInstance("SHA-256").digest(id.toByteArray()).joinToString("") { "%02x".format(it) }
