// Stand-in for the app's backend: routes of helper defigas, session 41 — the DeFi swap screen's two transactions
// (SwapDefiActivity.performAction: the from token's approval, then the swap), unsigned, for the wallet connected over
// WalletConnect to sign; priced from data/coins.json as v4/defi/swap/transaction (DefiS32Routes.kt) is.
package stubs.server

import java.math.BigDecimal
import java.math.BigInteger
import java.security.MessageDigest
import java.util.Collections
import java.util.WeakHashMap

/** The approvals issued (GET v2/defi/approve) per backend: "wallet|chain|token", lower case. */
private val issuedApprovals: MutableMap<Backend, MutableSet<String>> = Collections.synchronizedMap(WeakHashMap())

/** The largest uint256: the unlimited allowance the approval gives. */
private val maxUint = BigInteger.ONE.shiftLeft(256).subtract(BigInteger.ONE)

/** The stand-in's gas price when the app sends none (20 gwei), and the gas each call may use. */
private val defaultGasPrice = BigInteger.valueOf(20_000_000_000L)
private const val APPROVE_GAS = 60_000L
private const val SWAP_GAS = 200_000L

/** The stand-in's swap router (the spender approved, the swap's contract) on [chain]: an address of its name. */
private fun router(chain: String): String =
    "0x" + MessageDigest.getInstance("SHA-1").digest("router|${chain.lowercase()}".toByteArray()).joinToString("") { "%02x".format(it) }

private fun word(hex: String) = hex.removePrefix("0x").lowercase().padStart(64, '0')
private fun units(amount: BigDecimal): BigInteger = amount.movePointRight(18).toBigInteger()

/** The token contract of [coin] on [chain] (data file's contracts), null for a coin with none there. */
private fun contractOf(coin: CoinData, chain: String): String? = coin.contracts.firstOrNull { it.first.equals(chain, true) }?.second

/**
 * GET v2/defi/approve?tokenToApprove=&portfolioId=&blockchain=: `{transaction: {from, to, data, value, gasLimit, gasPrice}}`
 * — the unsigned ERC-20 `approve(router, unlimited)` (selector 0x095ea7b3) from the portfolio's wallet to the token's
 * contract on that chain; the approval is kept as issued for that wallet, chain and token. 404 a portfolio of another
 * account or none, or a coin the data file doesn't list; 400 a portfolio with no wallet address, the network's own coin
 * (nothing to approve) or a token with no contract on that chain.
 * GET v2/defi/swap/transaction?from=&to=&fromAddress=&amount=&slippage=&gasPrice=&blockchain=[&max=true]:
 * `{transaction: {from, to, data, value, gasLimit, gasPrice}, toAmount, minimumReceived}` — the swap call to the router
 * (stand-in call data: a marker selector 0x5f575529, then the two coins' contracts (zero for the network's own coin), the
 * amount and the minimum received in 18-decimal units), value the amount in wei when the network's own coin is sold, else
 * 0; the amount received at the two coins' prices, its minimum the slippage (%) below. 400 no wallet, no positive amount,
 * the same coin twice, or a token whose approval was never issued for that wallet; 404 an unknown coin.
 * The gas price is the one sent (wei) or 20 gwei. Null for any other route.
 */
fun Backend.defigasS41Route(r: Request): Reply? {
    if (r.method != "GET" || r.version != 2) return null
    val p = r.path
    val isApprove = p == listOf("defi", "approve")
    if (!isApprove && p != listOf("defi", "swap", "transaction")) return null
    val chain = r.param("blockchain")?.takeIf { it.isNotEmpty() && it != "null" } ?: "ethereum"
    val native = market.coin(chain)
    val gasPrice = r.param("gasPrice")?.toBigIntegerOrNull() ?: defaultGasPrice
    val issued = issuedApprovals.getOrPut(this) { Collections.synchronizedSet(HashSet()) }
    fun tx(from: String, to: String, data: String, value: BigInteger, gas: Long) = linkedMapOf(
        "from" to from, "to" to to, "data" to data, "value" to "0x" + value.toString(16),
        "gasLimit" to "0x" + gas.toString(16), "gasPrice" to "0x" + gasPrice.toString(16))
    if (isApprove) {
        val portfolio = accountFor(r).portfolios[r.param("portfolioId")] ?: return Reply.error(404, "No such portfolio")
        val wallet = portfolio.walletAddress?.takeIf { it.isNotEmpty() } ?: return Reply.error(400, "The portfolio has no wallet")
        val token = market.coin(r.param("tokenToApprove")) ?: return Reply.error(404, "No such coin")
        if (token.id == native?.id) return Reply.error(400, "${token.symbol} needs no approval")
        val contract = contractOf(token, chain) ?: return Reply.error(400, "${token.symbol} has no contract on $chain")
        issued.add("$wallet|$chain|${token.id}".lowercase())
        return Reply.ok(mapOf("transaction" to tx(wallet, contract, "0x095ea7b3" + word(router(chain)) + word(maxUint.toString(16)), BigInteger.ZERO, APPROVE_GAS)))
    }
    val wallet = r.param("fromAddress")?.takeIf { it.isNotEmpty() && it != "null" } ?: return Reply.error(400, "No wallet")
    val from = market.coin(r.param("from")) ?: return Reply.error(404, "No such coin")
    val to = market.coin(r.param("to")) ?: return Reply.error(404, "No such coin")
    val amount = r.param("amount")?.toBigDecimalOrNull()?.takeIf { it.signum() > 0 } ?: return Reply.error(400, "No amount")
    if (from.id == to.id) return Reply.error(400, "The same coin twice")
    val sellsNative = from.id == native?.id
    if (!sellsNative && "$wallet|$chain|${from.id}".lowercase() !in issued) return Reply.error(400, "${from.symbol} is not approved")
    val slippage = r.param("slippage")?.toDoubleOrNull() ?: 0.0
    val toAmount = received(amount, from, to)
    val minimum = toAmount.multiply(BigDecimal.valueOf(1 - slippage / 100)).stripTrailingZeros()
    fun contract(c: CoinData) = if (c.id == native?.id) "0" else contractOf(c, chain) ?: "0"
    val data = "0x5f575529" + word(contract(from)) + word(contract(to)) + word(units(amount).toString(16)) + word(units(minimum).toString(16))
    return Reply.ok(linkedMapOf(
        "transaction" to tx(wallet, router(chain), data, if (sellsNative) units(amount) else BigInteger.ZERO, SWAP_GAS),
        "toAmount" to toAmount.toPlainString(), "minimumReceived" to minimum.toPlainString()))
}
