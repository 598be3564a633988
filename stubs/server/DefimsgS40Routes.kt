// Stand-in for the app's backend: routes of helper defimsg, session 40 — the DeFi transaction sheet's reading of the
// transaction it shows (DefiTransactionMessageDialogFragment -> ApiClient.getTransactionMethod).
package stubs.server

import java.math.BigDecimal
import java.math.BigInteger

/**
 * POST v3/cs_wallet/transaction/method?blockchain= with the transaction `{from, to, data, value, gas, gasPrice}`:
 * `{method, fee, amount, symbol, coinId, nativeCoinValue}` (a WalletTransactionMethod): the method ("transfer" with no
 * call data, "approve" for the ERC-20 approve selector 0x095ea7b3, else "contract call"), the amount sent (value, wei to
 * the coin), the fee (gas x gasPrice, wei to the coin), the network's coin (its id the blockchain) and the amount's worth
 * in USD at the data file's price. 404 a network whose coin the data file doesn't list; 400 a value or gas that is no
 * number. Null for any other route.
 */
fun Backend.defimsgS40Route(r: Request): Reply? {
    if (r.method != "POST" || r.path != listOf("cs_wallet", "transaction", "method")) return null
    val coin = market.coin(r.query["blockchain"]) ?: return Reply.error(404, "No such network")
    fun wei(name: String): BigInteger? = r.body[name]?.toString()?.let { v ->
        if (v.startsWith("0x")) v.drop(2).ifEmpty { "0" }.toBigIntegerOrNull(16) else v.toBigIntegerOrNull()
    }
    val value = (if (r.body["value"] == null) BigInteger.ZERO else wei("value")) ?: return Reply.error(400, "Bad value")
    val gas = (if (r.body["gas"] == null) BigInteger.valueOf(21000) else wei("gas")) ?: return Reply.error(400, "Bad gas")
    val gasPrice = (if (r.body["gasPrice"] == null) BigInteger.ZERO else wei("gasPrice")) ?: return Reply.error(400, "Bad gas price")
    val data = r.body["data"]?.toString().orEmpty().removePrefix("0x")
    val method = when {
        data.isEmpty() -> "transfer"
        data.startsWith("095ea7b3") -> "approve"
        else -> "contract call"
    }
    val amount = BigDecimal(value).movePointLeft(18).stripTrailingZeros()
    val fee = BigDecimal(gas.multiply(gasPrice)).movePointLeft(18).stripTrailingZeros()
    return Reply.ok(linkedMapOf(
        "method" to method, "fee" to fee.toPlainString(), "amount" to amount.toPlainString(), "symbol" to coin.symbol,
        "coinId" to coin.id, "nativeCoinValue" to amount.multiply(BigDecimal(coin.price.toString())).toPlainString()
    ))
}
