// Stand-in for the app's backend (api.portfolio-tracker.example and the other hosts in the code), which can't be had:
// DeFi (positions, tokens and balances, swaps and their transactions, gas prices, token approvals, the earn
// protocols, deposits and withdrawals), computed from the wallet portfolios the accounts keep, data/earn.json and
// data/coins.json.
package stubs.server

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.math.BigDecimal
import java.math.BigInteger
import java.math.MathContext
import java.security.MessageDigest
import java.util.Collections
import java.util.UUID
import java.util.WeakHashMap

// The earn protocols, read from data/earn.json and priced from the coins of data/coins.json.
/**
 * Answers v3/defi/earn/protocols[?keyword=]: `[{id, name, logo, desc, apy, blockchains, pools: [{name, logo, apy}]}]`,
 * the protocols whose name, description or pool coins match the keyword (any case; none or empty: all), each
 * protocol's apy its best pool's, best first. Null for any other route.
 */
fun Backend.earnProtocolsRoute(r: Request): Reply? {
    val p = r.path
    if (r.method != "GET" || p != listOf("defi", "earn", "protocols")) return null
    val keyword = r.param("keyword")?.trim()?.lowercase().orEmpty()
    val protocols = earnProtocols.map { proto ->
        val pools = proto.getAsJsonArray("pools").map { it.asJsonObject }.map { pool ->
            val coin = market.coin(pool.get("coin").asString)
            linkedMapOf("name" to (coin?.symbol ?: pool.get("coin").asString), "logo" to coin?.let { "https://portfolio-tracker.example/img/${it.id}.png" },
                "apy" to pool.get("apy").asDouble)
        }
        linkedMapOf("id" to proto.get("id").asString, "name" to proto.get("name").asString, "logo" to proto.get("logo").asString,
            "desc" to proto.get("desc").asString, "apy" to (pools.maxOfOrNull { it["apy"] as Double } ?: 0.0),
            "blockchains" to proto.getAsJsonArray("blockchains").map { it.asString }, "pools" to pools)
    }.filter { proto ->
        keyword.isEmpty() || (proto["name"] as String).lowercase().contains(keyword) ||
            (proto["desc"] as String).lowercase().contains(keyword) ||
            (proto["pools"] as List<*>).any { (it as Map<*, *>)["name"].toString().lowercase() == keyword }
    }.sortedByDescending { it["apy"] as Double }
    return Reply.ok(protocols)
}

/** The protocols of data/earn.json. */
internal val earnProtocols: List<JsonObject> by lazy {
    val stream = MarketData::class.java.getResourceAsStream("/stubs/server/data/earn.json")
        ?: error("stubs/server/data/earn.json is not on the class path")
    stream.reader().use { JsonParser.parseReader(it).asJsonObject }.getAsJsonArray("protocols").map { it.asJsonObject }
}

// One earn protocol with its pools, from data/earn.json and priced from the coins of data/coins.json.
/**
 * Answers GET v3/defi/earn/protocols/{id}[?blockchain=&walletAddress=]: `{id, name, logo, desc, address, pools:
 * [{id, name, desc, logo, poolToken: {i, ic, n, s, pu}, apy, blockchain, lockup, safety, safetyScore}]}` — the
 * protocol of data/earn.json, its contract address derived from its id, each pool's token the data file's coin
 * (its USD price from coins.json), on the asked network when the protocol runs there (else its first), its
 * safety score the mean of the pool's checks. 404 for a protocol not offered. Null for any other route.
 */
fun Backend.earnProtocolRoute(r: Request): Reply? {
    val p = r.path
    if (r.method != "GET" || p.size != 4 || p.take(3) != listOf("defi", "earn", "protocols")) return null
    val proto = earnProtocols.firstOrNull { it.get("id").asString == p[3] }
        ?: return Reply.error(404, "No earn protocol ${p[3]}")
    val chains = proto.getAsJsonArray("blockchains").map { it.asString }
    val chain = r.param("blockchain")?.takeIf { it in chains } ?: chains.first()
    val id = proto.get("id").asString
    val pools = proto.getAsJsonArray("pools").map { it.asJsonObject }.map { pool ->
        val coinId = pool.get("coin").asString
        val coin = market.coin(coinId)
        val checks = pool.getAsJsonArray("checks")?.map { it.asJsonObject }.orEmpty()
        linkedMapOf(
            "id" to "$id-$coinId", "name" to "${coin?.symbol ?: coinId} ${proto.get("name").asString}",
            "desc" to proto.get("desc").asString,
            "logo" to coin?.let { "https://portfolio-tracker.example/img/${it.id}.png" },
            "poolToken" to linkedMapOf("i" to coinId, "ic" to coin?.let { "https://portfolio-tracker.example/img/${it.id}.png" },
                "n" to coin?.name, "s" to coin?.symbol, "pu" to coin?.price),
            "apy" to pool.get("apy").asDouble, "blockchain" to chain,
            "lockup" to pool.get("lockup")?.asString,
            "safety" to checks.takeIf { it.isNotEmpty() }?.map { it.get("score").asDouble }?.average(),
            "safetyScore" to checks.map { linkedMapOf("text" to it.get("text").asString, "type" to it.get("type").asString) },
        )
    }
    val digest = MessageDigest.getInstance("SHA-1").digest(id.toByteArray()).joinToString("") { "%02x".format(it) }
    return Reply.ok(linkedMapOf("id" to id, "name" to proto.get("name").asString, "logo" to proto.get("logo").asString,
        "desc" to proto.get("desc").asString, "address" to "0x" + digest.take(40), "pools" to pools))
}

// The DeFi positions of the account's portfolios, computed from the wallet portfolios the account keeps,
// data/earn.json and the prices of data/coins.json.
/**
 * Answers POST v3/defi/protocols `{portfolioId?, visibility?}`: `{totalAssets: {USD}, protocols: [{id, name, logo,
 * totalValue: {USD}, blockchain: {name, icon}, investments: [{id, name, value: {USD}, description, symbols,
 * assets: [{title, logo, danger, amount, symbol, coinId, price: {USD}}]}], portfolio: {identifier, name,
 * walletAddress, cic}, url}]}` — for the portfolio named (404 when the account has none of that id), else for
 * every portfolio of the visibility (none: all). A wallet portfolio holds a position in each pool of data/earn.json's
 * protocols that run on its chain; as an indexer would read it from the chain, the staked amount is derived from
 * the wallet's address and the pool (0.5 to 10.49 of the pool's coin), valued at the coin's price. Portfolios
 * without an address hold none. Protocols with the larger value come first. Null for any other route.
 */
fun Backend.defiPositionsRoute(r: Request): Reply? {
    if (r.method != "POST" || r.path != listOf("defi", "protocols")) return null
    val a = accountFor(r)
    val id = r.param("portfolioId")?.takeIf { it.isNotBlank() }
    val portfolios = if (id != null) listOf(a.portfolios[id] ?: return Reply.error(404, "No such portfolio"))
    else a.portfolios.values.filter { p -> r.param("visibility").let { it.isNullOrBlank() || it == p.visibility } }
    val protocols = portfolios.filter { it.walletAddress != null && it.blockchain != null }.flatMap { p ->
        val chain = p.blockchain!!.lowercase().replace(' ', '-')
        earnProtocols.filter { proto -> proto.getAsJsonArray("blockchains").any { it.asString == chain } }.map { proto ->
            val protoId = proto.get("id").asString
            val investments = proto.getAsJsonArray("pools").map { it.asJsonObject }.mapNotNull { pool ->
                val coin = market.coin(pool.get("coin").asString) ?: return@mapNotNull null
                val amount = 0.5 + stakeUnits(p.walletAddress!!, "$protoId-${coin.id}") / 100.0
                val logo = "https://portfolio-tracker.example/img/${coin.id}.png"
                linkedMapOf(
                    "id" to "$protoId-${coin.id}-${p.id}", "name" to "${coin.symbol} ${proto.get("name").asString}",
                    "value" to mapOf("USD" to amount * coin.price), "description" to proto.get("desc").asString,
                    "symbols" to coin.symbol,
                    "assets" to listOf(linkedMapOf("title" to "Supplied", "logo" to logo, "danger" to false, "amount" to amount,
                        "symbol" to coin.symbol, "coinId" to coin.id, "price" to mapOf("USD" to coin.price)))
                )
            }
            val total = investments.sumOf { (it["value"] as Map<*, *>)["USD"] as Double }
            linkedMapOf(
                "id" to protoId, "name" to proto.get("name").asString, "logo" to proto.get("logo").asString,
                "totalValue" to mapOf("USD" to total),
                "blockchain" to mapOf("name" to p.blockchain, "icon" to "https://portfolio-tracker.example/img/chain/$chain.png"),
                "investments" to investments,
                "portfolio" to mapOf("identifier" to p.id, "name" to p.name, "walletAddress" to p.walletAddress, "cic" to null),
                "url" to "https://$protoId.example/app"
            )
        }
    }.sortedByDescending { (it["totalValue"] as Map<*, *>)["USD"] as Double }
    val total = protocols.sumOf { (it["totalValue"] as Map<*, *>)["USD"] as Double }
    return Reply.ok(linkedMapOf("totalAssets" to mapOf("USD" to total), "protocols" to protocols))
}

/** 0 to 999: what [address] holds in [pool], the first two bytes of the SHA-256 of both. */
internal fun stakeUnits(address: String, pool: String): Int {
    val d = MessageDigest.getInstance("SHA-256").digest("${address.lowercase()}/$pool".toByteArray())
    return ((d[0].toInt() and 0xff) * 256 + (d[1].toInt() and 0xff)) % 1000
}

// The portfolios a DeFi action can run on, from the wallet portfolios the account keeps and the networks of
// data/earn.json's protocols.
/**
 * Answers GET v3/defi/portfolios[?type=&portfolioId=]: `{connections: [{exchange: {id, name}, portfolio: {id, name,
 * connectionId, blockchain, walletAddress, package_data when its exchange is a wallet app, chainId on an EVM network}}], exchanges: [], defiSwapFilters: [], earnFilters: []}` — the account's
 * wallet portfolios (address and chain), only [portfolioId]'s when given (404 one the account doesn't hold); for
 * type EARN only those on a network an earn protocol runs on. Exchanges (API keys) can't sign a DeFi action, so
 * none is listed. Null for any other route.
 */
fun Backend.defiPortfoliosRoute(r: Request): Reply? {
    if (r.method != "GET" || r.path != listOf("defi", "portfolios")) return null
    val a = accountFor(r)
    val id = r.param("portfolioId")?.takeIf { it.isNotBlank() }
    if (id != null && a.portfolios[id] == null) return Reply.error(404, "No such portfolio")
    val earnChains = earnProtocols.flatMap { proto -> proto.getAsJsonArray("blockchains").map { it.asString } }.toSet()
    val wallets = a.portfolios.values.filter { p ->
        p.walletAddress != null && p.blockchain != null && (id == null || p.id == id) &&
            (!r.param("type").equals("EARN", ignoreCase = true) || p.blockchain!!.lowercase().replace(' ', '-') in earnChains)
    }.sortedBy { it.order }
    val connections = wallets.map { p ->
        val chain = p.blockchain!!.lowercase().replace(' ', '-')
        linkedMapOf(
            "exchange" to mapOf("id" to chain, "name" to p.blockchain),
            "portfolio" to linkedMapOf<String, Any?>("id" to p.id, "name" to p.name, "connectionId" to chain,
                "blockchain" to chain, "walletAddress" to p.walletAddress).apply {
                // a wallet app's portfolio names the app's package, which the DeFi sheets open to sign
                market.walletApps.firstOrNull { it["id"].asString == p.exchange }?.let { put("package_data", it["package"].asString) }
                // an EVM network's chain id, which a WalletConnect session's account is matched on
                evmChainIds[chain]?.let { put("chainId", it) }
            }
        )
    }
    return Reply.ok(linkedMapOf("connections" to connections, "exchanges" to emptyList<Any>(),
        "defiSwapFilters" to emptyList<Any>(), "earnFilters" to emptyList<Any>()))
}

/** The EIP-155 chain ids of the EVM networks data/earn.json's protocols run on. */
private val evmChainIds = mapOf("ethereum" to 1L, "binance-smart-chain" to 56L, "polygon" to 137L)

// The DeFi coin list a swap's coin picker shows (com.walletconnect.DefiPortfolioRepository.fetchTokens, for
// SyviNixCoinViewModel), from data/coins.json.
/** A chain name as the app sends it ("Ethereum" and "ethereum", "BNB Chain" and "bnb-chain" are one). */
private fun chainKey(name: String) = name.trim().lowercase().replace(' ', '-')

/**
 * GET v4/defi/token/list[?keyword=] with the network in the "blockchain" header: `{tokens: [{c, total, coin}],
 * balances: [], trendingCoins: []}` — the data file's coins on that network (the network's own coin, by name, and
 * those with a contract on it; all coins when no network is sent) whose name or symbol holds the keyword, by rank.
 * The request names no wallet, so there are no balances. Null for any other route.
 */
fun Backend.defiTokensRoute(r: Request): Reply? {
    if (r.method != "GET" || r.path != listOf("defi", "token", "list")) return null
    val chain = r.header("blockchain")?.takeIf { it.isNotBlank() }?.let(::chainKey)
    val keyword = r.param("keyword")?.trim().orEmpty()
    val coins = market.coins.filter { c ->
        (chain == null || chainKey(c.name) == chain || c.contracts.any { chainKey(it.first) == chain }) &&
            (c.name.contains(keyword, true) || c.symbol.contains(keyword, true))
    }.sortedBy { it.rank }
    val tokens = coins.map { linkedMapOf("c" to null, "total" to null, "coin" to market.coinJson(it, r.base)) }
    return Reply.ok(linkedMapOf("tokens" to tokens, "balances" to emptyList<Any>(), "trendingCoins" to emptyList<Any>()))
}

// The swap's quote, its transaction and the executed swap kept with the account
// (com.walletconnect.DefiPortfolioRepository.fetchSwapEstimate / fetchSwapTransaction / saveTransaction, for the swap
// sheet's FetchSwapQuoteJob and ConfirmSwap), priced from data/coins.json.
/** The swaps (DeFi transactions) each account saved, in order, as sent (`info`). */
private val defiTransactions = WeakHashMap<Account, MutableList<Map<String, Any?>>>()

/** The DeFi transactions [a] saved (POST v3/defi/transaction/save), oldest first. */
fun Backend.defiTransactionsOf(a: Account): List<Map<String, Any?>> = synchronized(defiTransactions) { defiTransactions[a].orEmpty().toList() }

/** The amount received for [amount] of [from] in [to], at the two coins' USD prices (10 significant digits). */
internal fun received(amount: BigDecimal, from: CoinData, to: CoinData): BigDecimal =
    amount.multiply(BigDecimal(from.price.toString())).divide(BigDecimal(to.price.toString()), MathContext(10)).stripTrailingZeros()

/**
 * GET v4/defi/swap/estimate?from=&to=&amount=&slippage=[&fromAddress=], header `blockchain`: `[{aggregator: {logo, name,
 * key, contractAddress, price: {USD}, gasFee: {USD}, fenmeTixFee, slippage}, data: {from: {id, symbol, contractAddress,
 * amount}, to: {...}, minimumReceived: {priceUSD, amount}, gasLimit}}]` — one offer, the amount received at the two coins'
 * prices, its minimum the slippage below it (one offer per stand-in provider, each keeping its fee share of
 * the amount received, the first none); 404 a coin the data file doesn't list, 400 no positive amount.
 * GET v4/defi/swap/transaction?from=&to=&amount=&slippage=&aggregator=[&fromAddress=&max=] (as
 * RequestSwapTransaction reads it, a DefiTransactionDetails): `{transaction: {id, from, to, value}, info: {action,
 * type, walletAddress, coinId, amount, blockchain, fromCoinId, toCoinId, fromCoinAmount, toCoinAmount, aggregator}}`, the
 * transaction of that offer (its id a new hash each time) and what the app reports once it is sent.
 * POST v3/defi/transaction/save `{info}`: keeps the transaction with the account; `{success: true, url}` (the
 * transaction's tracking link, `https://{blockchain}.explorer.example/tx/{txHash}`, null without a hash); 400 no info.
 * Null for any other route.
 */
fun Backend.defiSwapRoute(r: Request): Reply? {
    val p = r.path
    if (r.method == "POST" && p == listOf("defi", "transaction", "save")) {
        @Suppress("UNCHECKED_CAST")
        val info = r.body["info"] as? Map<String, Any?> ?: return Reply.error(400, "No transaction")
        val a = accountFor(r)
        synchronized(defiTransactions) { defiTransactions.getOrPut(a) { mutableListOf() }.add(info) }
        // The url is where the saved transaction is tracked, from its network and hash (none without a hash)
        val url = (info["txHash"] as? String)?.let { "https://${info["blockchain"] ?: "ethereum"}.explorer.example/tx/$it" }
        return Reply.ok(linkedMapOf("success" to true, "url" to url))
    }
    // v2/defi/swap/transaction (the DeFi swap screen's) is answered further down this file
    if (r.method != "GET" || p.size != 3 || p[0] != "defi" || p[1] != "swap" || (p[2] != "estimate" && p[2] != "transaction") || r.version == 2) return null
    val from = market.coin(r.param("from")) ?: return Reply.error(404, "No such coin")
    val to = market.coin(r.param("to")) ?: return Reply.error(404, "No such coin")
    val amount = r.param("amount")?.toBigDecimalOrNull()?.takeIf { it.signum() > 0 } ?: return Reply.error(400, "No amount")
    val slippage = r.param("slippage")?.toDoubleOrNull() ?: 0.0
    val toAmount = received(amount, from, to)
    if (p[2] == "transaction") {
        val wallet = r.param("fromAddress")
        return Reply.ok(linkedMapOf(
            "transaction" to linkedMapOf(
                "id" to "0x" + UUID.randomUUID().toString().replace("-", ""), "from" to wallet, "to" to r.param("aggregator"),
                "value" to amount.toPlainString()
            ),
            "info" to linkedMapOf(
                "action" to "swap", "type" to "swap", "walletAddress" to wallet, "coinId" to from.id, "amount" to amount.toDouble(),
                "blockchain" to r.header("blockchain"), "fromCoinId" to from.id, "toCoinId" to to.id,
                "fromCoinAmount" to amount.toPlainString(), "toCoinAmount" to toAmount.toPlainString(), "aggregator" to r.param("aggregator")
            )
        ))
    }
    // An offer per provider, each keeping its fee share of the amount received (the rates sheet lists them)
    val offers = swapProviders.map { (name, key, fee) ->
        val got = toAmount.multiply(BigDecimal.ONE.subtract(BigDecimal(fee.toString())), MathContext(10)).stripTrailingZeros()
        val usd = got.toDouble() * to.price
        linkedMapOf(
            "aggregator" to linkedMapOf(
                "logo" to null, "name" to name, "key" to key, "contractAddress" to "",
                "price" to mapOf("USD" to usd), "gasFee" to mapOf("USD" to 0.0), "fenmeTixFee" to null, "slippage" to slippage
            ),
            "data" to linkedMapOf(
                "from" to linkedMapOf("id" to from.id, "symbol" to from.symbol, "contractAddress" to "", "amount" to amount.toDouble()),
                "to" to linkedMapOf("id" to to.id, "symbol" to to.symbol, "contractAddress" to "", "amount" to got.toDouble()),
                "minimumReceived" to linkedMapOf("priceUSD" to usd * (1 - slippage / 100), "amount" to got.toDouble() * (1 - slippage / 100)),
                "gasLimit" to 0
            )
        )
    }
    return Reply.ok(offers)
}

/** The swap providers the stand-in quotes (name, key, share of the amount received kept as fee); the first keeps none. */
private val swapProviders = listOf(Triple("Stand-in swap", "standin", 0.0), Triple("Stand-in route B", "standin-b", 0.003), Triple("Stand-in route C", "standin-c", 0.006))

// The network's gas prices (net.api.ApiClient.getGasPrices, for app.defi4.GasPricePollJob), priced from
// data/coins.json.
/** The stand-in's gas price levels in gwei and the seconds a transaction takes at each, slowest first. */
private val gasLevels = listOf(Triple("standard", 20.0, 180.0), Triple("fast", 25.0, 60.0), Triple("instant", 30.0, 15.0))

/** The gas units of a plain transfer; the price of a level is its gwei times this, in the network's coin. */
private const val TRANSFER_GAS = 21000.0

/**
 * GET v3/defi/gas/prices?blockchain=&currency=: `{standard, fast, instant}`, each `{type, gasPrice (wei), time, gwei,
 * price: {currency: the fee of a transfer at that level, at the price of the network's coin (its id the blockchain)},
 * count (gwei), precisionRate (1e-9, gwei to the coin)}`; currency blank: USD. 404 a blockchain whose coin the data file
 * doesn't list. Null for any other route.
 */
fun Backend.gasPricesRoute(r: Request): Reply? {
    if (r.method != "GET" || r.path != listOf("defi", "gas", "prices")) return null
    val coin = market.coin(r.param("blockchain")) ?: return Reply.error(404, "No such network")
    val currency = r.param("currency")?.takeIf { it.isNotBlank() }?.uppercase() ?: "USD"
    return Reply.ok(gasLevels.associate { (type, gwei, seconds) ->
        val usd = gwei * 1e-9 * TRANSFER_GAS * coin.price
        type to linkedMapOf(
            "type" to type.replaceFirstChar { it.uppercase() }, "gasPrice" to (gwei * 1e9).toLong().toString(),
            "time" to seconds, "gwei" to gwei, "price" to mapOf(currency to usd / market.usdPerUnit(currency)),
            "count" to gwei, "precisionRate" to 1e-9
        )
    })
}

// A DeFi wallet's token balances (net.api.ApiClient.getDefiTokenBalances, for app.defi4.CoinDetailViewModel; v4 form:
// DefiRepository.fetchBalances, for the swap sheet's app.defi4.SwapViewModel), from the portfolio's holdings.
/**
 * GET v3/defi/token/balances?portfolioId=&walletAddress=: `{tokens: [{coinId, amount}]}`, the coins the account's portfolio
 * holds now (by its id, else by its wallet address), each with the amount its transactions leave; 404 no such portfolio.
 * Null for any other route.
 */
fun Backend.defiBalancesRoute(r: Request): Reply? {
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

// The earn deposit's transaction, built from the pool of data/earn.json the app names and the amount it sends.
/**
 * GET v3/defi/earn/deposit?walletAddress=&coinId=&amount=&poolId= (header blockchain): `{transaction: {id, from, to,
 * data, value, gas}, info: {action, type, poolId, walletAddress, coinId, amount, blockchain}}` (as
 * app.defi4.DefiResponseCallback kind 0 reads it, a DefiTransactionDetails) — the unsigned transaction depositing `amount` of the pool's coin from the wallet into the protocol's contract
 * (the address v3/defi/earn/protocols/{id} gives): data is `deposit(uint256)` (selector 0xb6b55f25) with the amount in
 * 18-decimal base units; value carries the same amount when the coin is the network's native coin, else 0. 400 without
 * a wallet, with another coin than the pool's, a non-positive amount or a network the protocol doesn't run on; 404 for
 * an unknown pool. Null for any other route.
 */
fun Backend.earnDepositTxRoute(r: Request): Reply? {
    if (r.method != "GET" || r.path != listOf("defi", "earn", "deposit")) return null
    val wallet = r.param("walletAddress")?.takeIf { it.isNotEmpty() } ?: return Reply.error(400, "walletAddress is required")
    val poolId = r.param("poolId") ?: return Reply.error(400, "poolId is required")
    val proto = earnPoolProtocol(poolId) ?: return Reply.error(404, "No earn pool $poolId")
    val id = proto.get("id").asString
    val coinId = poolId.removePrefix("$id-")
    if (r.param("coinId") != coinId) return Reply.error(400, "The pool $poolId takes $coinId")
    val amount = r.param("amount")?.toBigDecimalOrNull()?.takeIf { it > BigDecimal.ZERO }
        ?: return Reply.error(400, "amount must be positive")
    val chains = proto.getAsJsonArray("blockchains").map { it.asString }
    val chain = r.header("blockchain")?.lowercase()?.replace(' ', '-') ?: chains.first()
    if (chain !in chains) return Reply.error(400, "$id does not run on $chain")
    val units = amount.movePointRight(18).toBigInteger()
    val native = mapOf("ethereum" to "ethereum", "polygon" to "polygon", "binance-smart-chain" to "binance-coin")[chain]
    val sha1 = { s: String -> MessageDigest.getInstance("SHA-1").digest(s.toByteArray()).joinToString("") { "%02x".format(it) } }
    return Reply.ok(linkedMapOf(
        "transaction" to linkedMapOf("id" to sha1("$wallet|$poolId|$amount"), "from" to wallet, "to" to "0x" + sha1(id).take(40),
            "data" to "0xb6b55f25" + units.toString(16).padStart(64, '0'),
            "value" to if (coinId == native) units.toString() else "0", "gas" to "250000"),
        "info" to linkedMapOf("action" to "deposit", "type" to "EARN", "poolId" to poolId, "walletAddress" to wallet,
            "coinId" to coinId, "amount" to amount.toDouble(), "blockchain" to chain)))
}

/** The protocol of data/earn.json running the pool `poolId` ("<protocol id>-<coin id>"), or null (also for the quote and withdraw routes). */
internal fun earnPoolProtocol(poolId: String) =
    earnProtocols.firstOrNull { p -> p.getAsJsonArray("pools").any { "${p.get("id").asString}-${it.asJsonObject.get("coin").asString}" == poolId } }

// The token approval an earn deposit needs: the approve transaction, the allowance it gives and its status, kept per
// wallet, contract and coin.
/** An approval the app reported after the wallet signed it (POST v3/defi/transaction/approve). */
private class Approval(val txHash: String, val wallet: String, val coinId: String?, val contract: String, var settled: Boolean = false)

private val approvals: MutableMap<Backend, MutableList<Approval>> = Collections.synchronizedMap(WeakHashMap())

/** The network's own coin, which is spent without an approval. */
private val nativeCoins = mapOf("ethereum" to "ethereum", "polygon" to "polygon", "binance-smart-chain" to "binance-coin")

/** The largest uint256 in 18-decimal units: the allowance "unlimited" stands for. */
private val unlimited = BigDecimal(java.math.BigInteger.ONE.shiftLeft(256).subtract(java.math.BigInteger.ONE), 18)

private fun sha1(s: String) = MessageDigest.getInstance("SHA-1").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }

/**
 * GET v3/defi/transaction/approve?contractToApprove=&coinId=&walletAddress=[&amount=][&max=] (header blockchain):
 * `{id, from, to, data, value, gas}` — the unsigned ERC-20 `approve(spender, amount)` (selector 0x095ea7b3) from the
 * wallet to the coin's token contract, the spender the contract to approve, the amount in 18-decimal units (unlimited
 * without an amount or with max=true); 400 without wallet, contract or coin, for the network's own coin, or once an
 * approval of that wallet, contract and coin is mined.
 * POST v3/defi/transaction/approve {txHash, walletAddress, coinId, contractToApprove}: keeps the signed approval as
 * pending: `{txHash, status: "pending"}`; 400 without hash, wallet or contract.
 * GET v3/defi/transaction/status?txHash=: `{txHash, status}` — a kept approval is mined when asked ("success"); 404
 * for a hash the stand-in never got.
 * GET v3/defi/approve/allowance[/combined]?walletAddress=&contractToApprove=|poolId=&coinId=|fromCoin=&blockchain=:
 * `{amount, contractAddress, pending, txHash}` — unlimited for the network's own coin, else unlimited once an approval
 * of that wallet, contract and coin is mined, else 0; pending while one is not; 400 without wallet or for a network
 * the earn protocols don't run on. Null for any other route.
 */
fun Backend.tokenApprovalRoute(r: Request): Reply? {
    val p = r.path
    val kept = approvals.getOrPut(this) { Collections.synchronizedList(mutableListOf()) }
    val wallet = r.param("walletAddress")?.takeIf { it.isNotEmpty() }
    // Without a contract, the allowance is asked for the pool's protocol (its address as v3/defi/earn/protocols/{id} gives it).
    val contract = r.param("contractToApprove")?.takeIf { it.isNotEmpty() } ?: r.param("poolId")?.let(::earnPoolProtocol)
        ?.let { "0x" + sha1(it.get("id").asString).take(40) }
    if (p == listOf("defi", "transaction", "approve") && r.method == "GET") {
        val coinId = r.param("coinId")
        if (wallet == null || contract == null || coinId == null) return Reply.error(400, "walletAddress, contractToApprove and coinId are required")
        if (coinId in nativeCoins.values) return Reply.error(400, "$coinId is a network's own coin and needs no approval")
        if (kept.any { it.settled && it.wallet == wallet && it.contract == contract && it.coinId == coinId }) return Reply.error(400, "$coinId is already approved for $contract")
        val amount = r.param("amount")?.toBigDecimalOrNull()?.takeIf { r.param("max") != "true" } ?: unlimited
        val units = amount.movePointRight(18).toBigInteger()
        return Reply.ok(linkedMapOf(
            "id" to sha1("approve|$wallet|$contract|$coinId|$units"), "from" to wallet, "to" to "0x" + sha1(coinId).take(40),
            "data" to "0x095ea7b3" + contract.removePrefix("0x").lowercase().padStart(64, '0') + units.toString(16).padStart(64, '0'),
            "value" to "0", "gas" to "60000"))
    }
    if (p == listOf("defi", "transaction", "approve") && r.method == "POST") {
        val hash = r.param("txHash")?.takeIf { it.isNotEmpty() }
        if (hash == null || wallet == null || contract == null) return Reply.error(400, "txHash, walletAddress and contractToApprove are required")
        kept.add(Approval(hash, wallet, r.param("coinId"), contract))
        return Reply.ok(mapOf("txHash" to hash, "status" to "pending"))
    }
    if (p == listOf("defi", "transaction", "status") && r.method == "GET") {
        val approval = kept.lastOrNull { it.txHash == r.param("txHash") } ?: return Reply.error(404, "No such transaction")
        approval.settled = true
        return Reply.ok(mapOf("txHash" to approval.txHash, "status" to "success"))
    }
    if (r.method != "GET" || p.take(3) != listOf("defi", "approve", "allowance") || p.size > 4 || (p.size == 4 && p[3] != "combined")) return null
    if (wallet == null) return Reply.error(400, "walletAddress is required")
    val chain = r.param("blockchain")?.lowercase()?.replace(' ', '-')
    val chains = earnProtocols.flatMap { proto -> proto.getAsJsonArray("blockchains").map { it.asString } }.toSet()
    if (chain != null && chain !in chains) return Reply.error(400, "Unknown network $chain")
    val coinId = r.param("coinId") ?: r.param("fromCoin")
    val mine = kept.filter { it.wallet.equals(wallet, true) && it.contract.equals(contract, true) && it.coinId == coinId }
    val amount = when {
        coinId != null && coinId == nativeCoins[chain ?: "ethereum"] -> unlimited
        mine.any { it.settled } -> unlimited
        else -> BigDecimal.ZERO
    }
    return Reply.ok(linkedMapOf("amount" to amount.toPlainString(), "contractAddress" to (contract ?: ""),
        "pending" to mine.any { !it.settled }, "txHash" to mine.lastOrNull()?.txHash))
}

// The DeFi transaction sheet's reading of the transaction it shows (DefiTransactionMessageDialogFragment ->
// ApiClient.getTransactionMethod).
/**
 * POST v3/cs_wallet/transaction/method?blockchain= with the transaction `{from, to, data, value, gas, gasPrice}`:
 * `{method, fee, amount, symbol, coinId, nativeCoinValue}` (a WalletTransactionMethod): the method ("transfer" with no
 * call data, "approve" for the ERC-20 approve selector 0x095ea7b3, else "contract call"), the amount sent (value, wei to
 * the coin), the fee (gas x gasPrice, wei to the coin), the network's coin (its id the blockchain) and the amount's worth
 * in USD at the data file's price. 404 a network whose coin the data file doesn't list; 400 a value or gas that is no
 * number. Null for any other route.
 */
fun Backend.transactionMethodRoute(r: Request): Reply? {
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

// The DeFi swap screen's two transactions (SwapDefiActivity.performAction: the from token's approval, then the swap),
// unsigned, for the wallet connected over WalletConnect to sign; priced from data/coins.json as
// v4/defi/swap/transaction (above) is.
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
fun Backend.defiSwapTransactionsRoute(r: Request): Reply? {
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

// The earn deposit's quote, computed from the pool of data/earn.json the app names (its apy and tvl) and the amount
// it sends, priced from data/coins.json.
/**
 * GET v3/defi/earn/deposit/quote?walletAddress=&coinId=&amount=&poolId= (header blockchain): `{estimatedAllocation:
 * [{icon, symbol, name, sharePrice, shareAmount}], poolShare, dailyFeeIncome}` — what depositing `amount` of the pool's
 * coin gives: one allocation row (the pool's coin, shareAmount the amount, sharePrice its USD price), poolShare the
 * amount's percent of the pool after the deposit (amount / (tvl + amount) * 100, 4 decimals, as text), dailyFeeIncome
 * the amount's USD worth times apy / 100 / 365. 400 with another coin than the pool's, a missing or negative amount or a
 * network the protocol doesn't run on; 404 an unknown pool. Null for any other route.
 */
fun Backend.earnDepositQuoteRoute(r: Request): Reply? {
    if (r.method != "GET" || r.path != listOf("defi", "earn", "deposit", "quote")) return null
    val poolId = r.param("poolId") ?: return Reply.error(400, "poolId is required")
    val proto = earnPoolProtocol(poolId) ?: return Reply.error(404, "No earn pool $poolId")
    val pool = proto.getAsJsonArray("pools").map { it.asJsonObject }.first { "${proto.get("id").asString}-${it.get("coin").asString}" == poolId }
    val coinId = pool.get("coin").asString
    if (r.param("coinId") != coinId) return Reply.error(400, "The pool $poolId takes $coinId")
    val amount = r.param("amount")?.toBigDecimalOrNull()?.takeIf { it >= BigDecimal.ZERO }
        ?: return Reply.error(400, "amount must not be negative")
    val chains = proto.getAsJsonArray("blockchains").map { it.asString }
    val chain = r.header("blockchain")?.lowercase()?.replace(' ', '-') ?: chains.first()
    if (chain !in chains) return Reply.error(400, "${proto.get("id").asString} does not run on $chain")
    val coin = market.coin(coinId) ?: return Reply.error(404, "No coin $coinId")
    val tvl = BigDecimal(pool.get("tvl").asString)
    val share = if (amount.signum() == 0) BigDecimal.ZERO else amount.multiply(BigDecimal(100)).divide(tvl + amount, MathContext.DECIMAL64)
    val worth = amount.toDouble() * coin.price
    return Reply.ok(linkedMapOf(
        "estimatedAllocation" to listOf(linkedMapOf("icon" to "https://portfolio-tracker.example/img/${coin.id}.png",
            "symbol" to coin.symbol, "name" to coin.name, "sharePrice" to coin.price, "shareAmount" to amount.toDouble())),
        "poolShare" to share.setScale(4, java.math.RoundingMode.HALF_UP).toPlainString(),
        "dailyFeeIncome" to worth * pool.get("apy").asDouble / 100 / 365))
}

// The earn withdraw's transaction, built from the pool of data/earn.json the app names, the wallet's position in it
// and the amount it sends.
/**
 * GET v3/defi/earn/withdraw/?walletAddress=&coinId=&amount=&poolId= (header blockchain): `{transaction: {id, from, to,
 * data, value, gas}, info: {action, type, poolId, walletAddress, coinId, amount, blockchain}}` — the unsigned transaction
 * taking `amount` of the pool's coin out of the protocol's contract back to the wallet: data is `withdraw(uint256)`
 * (selector 0x2e1a7d4d) with the amount in 18-decimal base units, value 0. The wallet's position is the one
 * v3/defi/protocols reports for it (0.5 + stakeUnits / 100 of the pool's coin). 400 without a wallet, with another coin
 * than the pool's, a non-positive amount, more than the position or a network the protocol doesn't run on; 404 for an
 * unknown pool. Null for any other route.
 */
fun Backend.earnWithdrawRoute(r: Request): Reply? {
    if (r.method != "GET" || r.path != listOf("defi", "earn", "withdraw")) return null
    val wallet = r.param("walletAddress")?.takeIf { it.isNotEmpty() } ?: return Reply.error(400, "walletAddress is required")
    val poolId = r.param("poolId") ?: return Reply.error(400, "poolId is required")
    val proto = earnPoolProtocol(poolId) ?: return Reply.error(404, "No earn pool $poolId")
    val id = proto.get("id").asString
    val coinId = poolId.removePrefix("$id-")
    if (r.param("coinId") != coinId) return Reply.error(400, "The pool $poolId pays out $coinId")
    val amount = r.param("amount")?.toBigDecimalOrNull()?.takeIf { it > BigDecimal.ZERO }
        ?: return Reply.error(400, "amount must be positive")
    val chains = proto.getAsJsonArray("blockchains").map { it.asString }
    val chain = r.header("blockchain")?.lowercase()?.replace(' ', '-') ?: chains.first()
    if (chain !in chains) return Reply.error(400, "$id does not run on $chain")
    val symbol = market.coin(coinId)?.symbol ?: coinId
    val position = BigDecimal(50 + stakeUnits(wallet, poolId)).movePointLeft(2)
    if (amount > position) return Reply.error(400, "Only ${position.toPlainString()} $symbol can be withdrawn from this pool")
    val units = amount.movePointRight(18).toBigInteger()
    val sha1 = { s: String -> MessageDigest.getInstance("SHA-1").digest(s.toByteArray()).joinToString("") { "%02x".format(it) } }
    return Reply.ok(linkedMapOf(
        "transaction" to linkedMapOf("id" to sha1("withdraw|$wallet|$poolId|$amount"), "from" to wallet,
            "to" to "0x" + sha1(id).take(40), "data" to "0x2e1a7d4d" + units.toString(16).padStart(64, '0'),
            "value" to "0", "gas" to "180000"),
        "info" to linkedMapOf("action" to "withdraw", "type" to "EARN", "poolId" to poolId, "walletAddress" to wallet,
            "coinId" to coinId, "amount" to amount.toDouble(), "blockchain" to chain)))
}

// One earn pool with the wallet's position in it, from data/earn.json and priced from data/coins.json.
/**
 * GET v3/defi/earn/pools/{id}[?walletAddress=]: `{id, name, desc, logo, poolToken: {i, ic, n, s, pu}, apy, blockchain,
 * lockup, balance, balancePrice: {USD}}` — the pool ("<protocol id>-<coin id>") as v3/defi/earn/protocols/{id} lists it
 * (on the protocol's first network), with the wallet's position in it when an address is sent: the amount
 * v3/defi/protocols and the withdraw route give (0.5 + stakeUnits / 100 of the pool's coin) and its USD worth; none
 * without a wallet. 404 for an unknown pool. Null for any other route.
 */
fun Backend.earnPoolPositionRoute(r: Request): Reply? {
    val p = r.path
    if (r.method != "GET" || p.size != 4 || p.take(3) != listOf("defi", "earn", "pools")) return null
    val poolId = p[3]
    val proto = earnPoolProtocol(poolId) ?: return Reply.error(404, "No earn pool $poolId")
    val id = proto.get("id").asString
    val coinId = poolId.removePrefix("$id-")
    val pool = proto.getAsJsonArray("pools").map { it.asJsonObject }.first { it.get("coin").asString == coinId }
    val coin = market.coin(coinId)
    val logo = coin?.let { "https://portfolio-tracker.example/img/${it.id}.png" }
    val balance = r.param("walletAddress")?.takeIf { it.isNotEmpty() }?.let { 0.5 + stakeUnits(it, poolId) / 100.0 }
    return Reply.ok(linkedMapOf(
        "id" to poolId, "name" to "${coin?.symbol ?: coinId} ${proto.get("name").asString}", "desc" to proto.get("desc").asString,
        "logo" to logo, "poolToken" to linkedMapOf("i" to coinId, "ic" to logo, "n" to coin?.name, "s" to coin?.symbol, "pu" to coin?.price),
        "apy" to pool.get("apy").asDouble, "blockchain" to proto.getAsJsonArray("blockchains").first().asString,
        "lockup" to pool.get("lockup")?.asString, "balance" to balance,
        "balancePrice" to balance?.let { mapOf("USD" to it * (coin?.price ?: 0.0)) }))
}
