// Stand-in for the app's backend (api.portfolio-tracker.example and the other hosts in the code), which can't be had:
// connecting portfolios to exchanges and wallets (the offered connections, API keys and their accounts, QR codes, CSV
// and zip files, OAuth, multi-wallet, TON Connect, WalletConnect, Phantom, Ledger), computed from the data file's
// exchanges and wallet apps.
package stubs.server

import com.google.gson.JsonParser
import java.io.ByteArrayInputStream
import java.net.URI
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.Base64
import java.util.Collections
import java.util.UUID
import java.util.WeakHashMap
import java.util.zip.ZipInputStream
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

// What an exchange connection (the connection hub's API-sync page) takes, computed from the data file's exchanges
// (see MarketData). Backend.kt's portfolios route makes the portfolio (v4/portfolios/exchange).
/** Answers the route of one connection offered; null for any other route. */
fun Backend.connectRoute(r: Request): Reply? {
    val p = r.path
    return when {
        // v7/portfolios/support/{id}: the connection of that id among those v7/portfolios/support offers (the hub opened
        // by connection id: the exchange page's connect button, a connect link); an id offered nowhere: 404
        p.size == 3 && p[0] == "portfolios" && p[1] == "support" && r.method == "GET" ->
            supportedConnections(r.base, null, 0, Int.MAX_VALUE).firstOrNull { it["id"] == p[2] }?.let { Reply.ok(it) }
                ?: tonWalletConnection(r.base, p[2])?.let { Reply.ok(it) } // a TON wallet
                ?: multiWalletConnection(r.base, p[2])?.let { Reply.ok(it) } // several wallets at once
                ?: walletConnectConnection(r.base, p[2])?.let { Reply.ok(it) } // a WalletConnect wallet app
                ?: Reply.error(404, "No such connection")
        // v2/exchanges/supported: the exchanges a portfolio can be made from with API keys (the create-exchange form):
        // each with its connection type and the API-sync fields as additionalFields
        p.size == 2 && p[0] == "exchanges" && p[1] == "supported" && r.method == "GET" ->
            Reply.ok(mapOf("exchanges" to connectableExchanges().map { e ->
                mapOf("id" to e["id"].asString, "name" to e["name"].asString, "icon" to "${r.base}icons/exchanges/${e["id"].asString}.png",
                    "type" to exchangeConnection(e)["type"],
                    "additionalFields" to API_SYNC_FIELDS.map { (key, name) -> mapOf("key" to key, "name" to name) })
            }))
        else -> null
    }
}

/**
 * The fields an exchange's API-sync connection asks for (ConnectionPortfolio.connectionFields: key sent back in
 * additionalInfo, name shown): an API key and its secret.
 */
val API_SYNC_FIELDS = linkedMapOf("apiKey" to "API key", "apiSecret" to "API secret")

/** The exchanges that can be connected: the data file's, its order giving each its connection type (1, 2, ...). */
fun Backend.connectableExchanges() = market.exchanges

/**
 * What v7/portfolios/support adds to an offered exchange `e` for connecting it: its connection `type` (the number
 * v4/portfolios/exchange takes back as exchangeType), `connectionTypes` ["api_sync"] (and "csv" for an exchange marked csvImport, "oauth" for one marked oauth) and the [API_SYNC_FIELDS].
 */
fun Backend.exchangeConnection(e: com.google.gson.JsonObject): Map<String, Any?> = mapOf(
    "type" to connectableExchanges().indexOfFirst { it["id"].asString == e["id"].asString } + 1,
    // an exchange whose exports the stand-in reads (the data file's csvImport) also offers its CSV / zip page
    "connectionTypes" to listOf("api_sync") + (if (e["csvImport"]?.asBoolean == true) listOf("csv") else emptyList()) +
        (if (e["oauth"]?.asBoolean == true) listOf("oauth") else emptyList()),
    "connectionFields" to API_SYNC_FIELDS.map { (key, name) -> mapOf("key" to key, "name" to name) },
    // an exchange holding several accounts (the data file's multipleAccounts) asks which to connect
    "multipleAccounts" to (e["multipleAccounts"]?.asBoolean == true),
)

// The list of exchanges and wallets a portfolio can be connected to (onboarding's portfolio connection page),
// computed from the data file (see MarketData).
/** Answers the connection-list route; null for any other route. */
fun Backend.connectionListRoute(r: Request): Reply? {
    val p = r.path
    return when {
        p == listOf("portfolios", "support") && r.method == "GET" && r.param("type") != "signature_request" ->
            Reply.ok(supportedConnections(r.base, r.param("searchText"), r.param("skip")?.toIntOrNull() ?: 0,
                r.param("limit")?.toIntOrNull() ?: 20)
                // the list of connections offered (ConnectionPortfoliosViewModel): a kind (`type`: all, exchange, wallet)
                // or one chain's wallet (`coinSimpleName`: the coin's id)
                .filter { c -> r.param("type").let { it == null || it == "all" || it == c["portfolioType"]
                    || (it == "write" && c["portfolioType"] == "wallet" && c["id"] != "ledger") } } // write: those that can sign a DeFi action (Ledger's codes only read accounts)
                .filter { c -> r.param("coinSimpleName").let { it == null || (c["portfolioType"] == "wallet" && it.equals(c["id"] as String, true)) } })
        else -> null
    }
}

/**
 * v7/portfolios/support?skip=&limit=&searchText=: the connections offered, as ConnectionPortfolio reads them (`id`,
 * `name`, `portfolioType` exchange|wallet, `image`; an exchange's connection: exchangeConnection): the
 * data file's exchanges (by volume share), then a wallet for
 * each Layer 1 coin's chain (by rank), then Ledger (its accounts read from Ledger Live's codes, `connectionTypes`
 * ["ledger_live_qr"]); searchText keeps those whose name holds it; skip/limit page the result.
 */
internal fun Backend.supportedConnections(base: String, searchText: String?, skip: Int, limit: Int): List<Map<String, Any?>> {
    val exchanges = market.exchanges.sortedByDescending { it["volumeShare"].asDouble }.map {
        mapOf("id" to it["id"].asString, "name" to it["name"].asString, "portfolioType" to "exchange",
            "image" to "${base}icons/${it["id"].asString}.png") + exchangeConnection(it)
    }
    val wallets = market.coins.filter { "Layer 1" in it.categories }.sortedBy { it.rank }.map {
        mapOf("id" to it.id, "name" to it.name, "portfolioType" to "wallet", "image" to "${base}icons/${it.id}.png")
    }
    val ledger = mapOf("id" to "ledger", "name" to "Ledger", "portfolioType" to "wallet", "image" to "${base}icons/ledger.png",
        "connectionTypes" to listOf("ledger_live_qr"))
    return (exchanges + wallets + ledger).map(::comingSoonMarked).filter { searchText.isNullOrEmpty() || (it["name"] as String).contains(searchText, true) }
        .drop(skip).take(limit)
}

// The accounts an exchange's API keys reach (the connection hub's API-sync page for a connection with several
// accounts, the multiple-accounts sheet), and connecting the accounts chosen there.
/**
 * The accounts [exchange] holds: "spot", then the data file's accountTypes. A type in keyScopedAccountTypes is reached
 * only by a key made for it (the API key names the type, as an exchange's key permissions would); the others always.
 * Each with the reason the exchange refuses it, or null.
 */
private fun accountsOf(exchange: com.google.gson.JsonObject, apiKey: String): List<Pair<String, String?>> {
    val scoped = exchange["keyScopedAccountTypes"]?.asJsonArray?.map { it.asString }.orEmpty()
    val types = listOf("spot") + exchange["accountTypes"]?.asJsonArray?.map { it.asString }.orEmpty()
    return types.map { t -> t to (if (t in scoped && !apiKey.contains(t, true)) "The API key has no $t permission" else null) }
}

/** Answers the exchange accounts routes; null for any other route. */
fun Backend.exchangeAccountsRoute(r: Request): Reply? {
    val p = r.path
    fun exchangeOf(): com.google.gson.JsonObject? =
        connectableExchanges().getOrNull((r.param("exchangeType")?.toDoubleOrNull()?.toInt() ?: 0) - 1)
    return when {
        // v4/portfolios/exchange/accounts {exchangeType, additionalInfo: {apiKey, apiSecret}}: the accounts the keys
        // reach, [{type, name, icon, errorMessage}]; 404 an unknown exchange type or one holding a single account,
        // 400 a key field left blank
        p == listOf("portfolios", "exchange", "accounts") && r.method == "POST" -> {
            val exchange = exchangeOf()?.takeIf { it["multipleAccounts"]?.asBoolean == true }
                ?: return Reply.error(404, "This connection holds a single account")
            val info = r.body["additionalInfo"] as? Map<*, *> ?: emptyMap<Any?, Any?>()
            API_SYNC_FIELDS.entries.firstOrNull { info[it.key]?.toString().isNullOrBlank() }
                ?.let { return Reply.error(400, "${it.value} is required") }
            val name = exchange["name"].asString
            Reply.ok(accountsOf(exchange, info["apiKey"].toString()).map { (type, error) ->
                mapOf("type" to type, "name" to "$name ${type.replaceFirstChar { it.uppercase() }}",
                    "icon" to "${r.base}icons/exchanges/${exchange["id"].asString}.png", "errorMessage" to error)
            })
        }
        // v4/portfolios/exchange {exchangeType, additionalInfo, values: [account type], name} for an exchange holding
        // several accounts and some chosen: one portfolio per account chosen ("Bitstamp Margin"), each syncing from the
        // exchange; 400 an account the keys don't reach or none that exists, answers [portfolio]
        p == listOf("portfolios", "exchange") && r.method == "POST" &&
            exchangeOf()?.get("multipleAccounts")?.asBoolean == true && (r.body["values"] as? List<*>)?.isNotEmpty() == true -> {
            val exchange = exchangeOf()!!
            val a = accountFor(r)
            val info = r.body["additionalInfo"] as? Map<*, *> ?: emptyMap<Any?, Any?>()
            API_SYNC_FIELDS.entries.firstOrNull { info[it.key]?.toString().isNullOrBlank() }
                ?.let { return Reply.error(400, "${it.value} is required") }
            val reached = accountsOf(exchange, info["apiKey"].toString()).filter { it.second == null }.map { it.first }
            val chosen = (r.body["values"] as List<*>).map { it.toString() }.distinct()
            chosen.firstOrNull { it !in reached }?.let { return Reply.error(400, "The account $it can't be connected with this key") }
            val made = chosen.map { type ->
                val base = exchange["name"].asString + " " + type.replaceFirstChar { it.uppercase() }
                val name = generateSequence(1) { it + 1 }.map { if (it == 1) base else "$base $it" }
                    .first { n -> a.portfolios.values.none { it.name.equals(n, true) } }
                val portfolio = Portfolio("portfolio-acct-" + UUID.randomUUID().toString().take(12), name, "personal", a.portfolios.size, System.currentTimeMillis())
                portfolio.exchange = exchange["id"].asString
                portfolio.accountType = type
                a.portfolios[portfolio.id] = portfolio
                portfolio
            }
            Reply.ok(made.map { portfolioJson(a, it, r.base) })
        }
        else -> null
    }
}

// Which offered connections are "coming soon" (ConnectionPortfolio.comingSoon: the connection hub then shows its one
// coming-soon page); an exchange's keys scanned from a QR code (v4/portfolios/qr).
/**
 * An offered connection [c] (a row of v7/portfolios/support) with `isComingSoon`: true when it offers no connection
 * kind (no `connectionTypes`: the chains' wallets, which the stand-in links no way yet), false otherwise.
 */
internal fun comingSoonMarked(c: Map<String, Any?>): Map<String, Any?> =
    c + ("isComingSoon" to (c["connectionTypes"] as? List<*>).isNullOrEmpty())

/**
 * v4/portfolios/qr {connectionId, qr}: the exchange connection's request (v4/portfolios/exchange) the QR stands for.
 * The QR is a JSON object of the API-sync fields (apiKey, apiSecret; an exchange's "secretKey" taken as apiSecret); the
 * connection id is an offered exchange's (its connection type then; an unknown one: 0, which connectExchange refuses).
 * Null when the QR is no such object (the portfolios route then answers 400).
 */
internal fun Backend.qrExchangeRequest(r: Request): Request? {
    val qr = try {
        com.google.gson.JsonParser.parseString(r.param("qr") ?: return null).takeIf { it.isJsonObject }?.asJsonObject
    } catch (e: com.google.gson.JsonParseException) { null } ?: return null
    val info = qr.entrySet().filter { it.value.isJsonPrimitive }
        .associate { (k, v) -> (if (k == "secretKey") "apiSecret" else k) to v.asString }
    if (API_SYNC_FIELDS.keys.none { it in info }) return null
    val type = connectableExchanges().indexOfFirst { it["id"].asString == r.param("connectionId") } + 1
    return Request(r.method, listOf("exchange"), r.version, emptyMap(), r.headers,
        mapOf("exchangeType" to type, "additionalInfo" to info), r.base)
}

// The connection hub's CSV / zip page (CsvZipConnectionFragment). A file the app sends is read as the exchange's
// export (its transactions, one a line); the files read make a portfolio with those transactions. The OAuth page
// (OauthConnectionFragment): the exchange's consent page answers a code on its return link, and the code (once)
// connects that exchange.
/** One line of an imported file: a transaction the portfolio gets. */
internal class ImportedLine(val coin: CoinData, val type: String, val count: Double, val priceUsd: Double?, val date: Long?)

/** The files each account sent and the stand-in read, by file name (until a portfolio takes them). */
internal val importedFiles = WeakHashMap<Account, LinkedHashMap<String, List<ImportedLine>>>()

/** The columns an export must have (any order, case ignored); price and date may be left out. */
private val REQUIRED_COLUMNS = listOf("coin", "type", "amount")

/** The OAuth codes each stand-in handed out and not yet used: code -> the exchange id it authorizes. */
private val oauthCodes = WeakHashMap<Backend, MutableMap<String, String>>()

/** Answers the routes of the CSV / zip and OAuth connection pages; null for any other route. */
fun Backend.fileAndOauthConnectRoute(r: Request): Reply? {
    val p = r.path
    val codes = synchronized(oauthCodes) { oauthCodes.getOrPut(this) { java.util.concurrent.ConcurrentHashMap() } }
    return when {
        // v2/oauth/authorize?connectionId=&scope=&redirect_uri=&approve=true|false: the exchange's consent page as the
        // user answers it: {redirect} the return link, with a new code for that exchange when approved, error=access_denied
        // when refused; 404 a connection that offers no OAuth, 400 without redirect_uri
        p == listOf("oauth", "authorize") && r.method == "GET" -> {
            val exchange = connectableExchanges().firstOrNull { it["id"].asString == r.param("connectionId") && it["oauth"]?.asBoolean == true }
                ?: return Reply.error(404, "No OAuth for this connection")
            val redirect = r.param("redirect_uri")?.takeIf { it.isNotBlank() } ?: return Reply.error(400, "redirect_uri is required")
            if (r.param("approve") != "true") return Reply.ok(mapOf("redirect" to "$redirect?error=access_denied"))
            val code = UUID.randomUUID().toString().replace("-", "").take(16)
            codes[code] = exchange["id"].asString
            Reply.ok(mapOf("redirect" to "$redirect?code=$code"))
        }
        // v4/portfolios/exchange/types {exchangeType, additionalInfo: {code}}: the account types the code reaches
        p == listOf("portfolios", "exchange", "types") && r.method == "POST" -> {
            val info = r.body["additionalInfo"] as? Map<*, *> ?: emptyMap<Any?, Any?>()
            val exchange = oauthExchange(r, info, codes, consume = false) ?: return Reply.error(400, "Invalid authorization code")
            Reply.ok(listOf("spot") + (exchange["accountTypes"]?.asJsonArray?.map { it.asString } ?: emptyList()))
        }
        // v4/portfolios/exchange {exchangeType, additionalInfo: {code, redirect_url}, values, name}: an OAuth connection;
        // the code must be one handed out for that exchange, and is used up; the portfolio as v4/portfolios/exchange makes it
        p == listOf("portfolios", "exchange") && r.method == "POST" && (r.body["additionalInfo"] as? Map<*, *>)?.containsKey("code") == true -> {
            val a = accountFor(r)
            val exchange = oauthExchange(r, r.body["additionalInfo"] as Map<*, *>, codes, consume = true)
                ?: return Reply.error(400, "Invalid authorization code")
            val base = r.param("name")?.trim()?.takeIf { it.isNotEmpty() } ?: exchange["name"].asString
            val name = generateSequence(1) { it + 1 }.map { if (it == 1) base else "$base $it" }
                .first { n -> a.portfolios.values.none { it.name.equals(n, true) } }
            val portfolio = Portfolio("portfolio-oauth-" + UUID.randomUUID().toString().take(12), name, "personal", a.portfolios.size, System.currentTimeMillis())
            portfolio.exchange = exchange["id"].asString
            a.portfolios[portfolio.id] = portfolio
            Reply.ok(listOf(portfolioJson(a, portfolio, r.base)))
        }
        // v4/portfolios/csv/files (multipart: file, fileName, connectionId): the file read; answers the
        // ImportFileModel {name, success, error}; a zip is read as the CSV files it holds
        p == listOf("portfolios", "csv", "files") && r.method == "POST" -> {
            val a = accountFor(r)
            val name = r.param("fileName")?.takeIf { it.isNotBlank() } ?: return Reply.error(400, "fileName is required")
            val bytes = r.body["file"] as? ByteArray ?: return Reply.error(400, "file is required")
            val result = if (name.endsWith(".zip", true)) readZip(bytes) else readCsv(String(bytes, Charsets.UTF_8))
            val files = synchronized(importedFiles) { importedFiles.getOrPut(a) { linkedMapOf() } }
            result.fold(
                { lines -> files[name] = lines; Reply.ok(mapOf("name" to name, "success" to true, "error" to null)) },
                { e -> files.remove(name); Reply.ok(mapOf("name" to name, "success" to false, "error" to e.message)) })
        }
        // v4/portfolios/csv {connectionId, files: [name], name}: a portfolio of the connection with the transactions of
        // the files read (those named); answers [portfolio]; 400 when none of them was read
        p == listOf("portfolios", "csv") && r.method == "POST" -> {
            val a = accountFor(r)
            val files = synchronized(importedFiles) { importedFiles[a] } ?: linkedMapOf()
            val names = (r.body["files"] as? List<*>)?.map { it.toString() } ?: files.keys.toList()
            val lines = names.mapNotNull { files[it] }.flatten()
            if (lines.isEmpty()) return Reply.error(400, "No file imported")
            val connection = connectableExchanges().firstOrNull { it["id"].asString == r.param("connectionId") }
            val base = r.param("name")?.trim()?.takeIf { it.isNotEmpty() } ?: connection?.get("name")?.asString ?: "CSV import"
            val name = generateSequence(1) { it + 1 }.map { if (it == 1) base else "$base $it" }
                .first { n -> a.portfolios.values.none { it.name.equals(n, true) } }
            val portfolio = Portfolio("portfolio-csv-" + UUID.randomUUID().toString().take(12), name, "personal", a.portfolios.size, System.currentTimeMillis())
            portfolio.exchange = connection?.get("id")?.asString
            a.portfolios[portfolio.id] = portfolio
            for (l in lines) a.transactions.add(Transaction("tx-csv-" + UUID.randomUUID().toString().take(12), portfolio.id, l.coin.id, l.type,
                l.count, l.priceUsd ?: l.coin.price, l.date ?: System.currentTimeMillis(), "Imported from CSV", portfolio.exchange, 0.0, null, null))
            addAttachedFiles(portfolio, names.filter { files.containsKey(it) })
            names.forEach { files.remove(it) }
            Reply.ok(listOf(portfolioJson(a, portfolio, r.base)))
        }
        else -> null
    }
}

/** The exchange of the request's exchangeType when [info]'s code was handed out for it (used up when [consume]). */
private fun Backend.oauthExchange(r: Request, info: Map<*, *>, codes: MutableMap<String, String>, consume: Boolean): com.google.gson.JsonObject? {
    val type = r.param("exchangeType")?.toDoubleOrNull()?.toInt() ?: 0
    val exchange = connectableExchanges().getOrNull(type - 1) ?: return null
    val code = info["code"]?.toString() ?: return null
    if (codes[code] != exchange["id"].asString) return null
    if (consume) codes.remove(code)
    return exchange
}

/** The CSV files a zip holds, read as one export; a zip holding none is refused. */
private fun Backend.readZip(bytes: ByteArray): Result<List<ImportedLine>> {
    val lines = mutableListOf<ImportedLine>()
    var found = false
    ZipInputStream(ByteArrayInputStream(bytes)).use { zip ->
        while (true) {
            val entry = zip.nextEntry ?: break
            if (entry.isDirectory || !entry.name.endsWith(".csv", true)) continue
            found = true
            lines += readCsv(zip.readBytes().toString(Charsets.UTF_8)).getOrElse { return Result.failure(Exception("${entry.name}: ${it.message}")) }
        }
    }
    return if (found) Result.success(lines) else Result.failure(Exception("The zip file holds no CSV file"))
}

/**
 * An export: a header line naming the columns (coin, type, amount; price and date optional), then one transaction a
 * line. coin: a symbol or id of the data file; type: buy or sell; amount > 0; price in USD (none: the coin's price now);
 * date yyyy-MM-dd or ms. The first bad line refuses the file ("Line n: ...").
 */
private fun Backend.readCsv(text: String): Result<List<ImportedLine>> {
    val rows = text.lines().map { it.trim() }.filter { it.isNotEmpty() }
    val header = rows.firstOrNull()?.split(',')?.map { it.trim().lowercase() } ?: return Result.failure(Exception("The file is empty"))
    REQUIRED_COLUMNS.firstOrNull { it !in header }?.let { return Result.failure(Exception("Column $it is missing")) }
    if (rows.size < 2) return Result.failure(Exception("The file has no transactions"))
    fun col(cells: List<String>, name: String) = header.indexOf(name).takeIf { it >= 0 }?.let { cells.getOrNull(it)?.trim() }?.takeIf { it.isNotEmpty() }
    val out = mutableListOf<ImportedLine>()
    for ((i, row) in rows.drop(1).withIndex()) {
        val n = i + 2
        val cells = row.split(',')
        val coinText = col(cells, "coin")
        val coin = market.coinBySymbol(coinText) ?: market.coin(coinText?.lowercase())
            ?: return Result.failure(Exception("Line $n: unknown coin ${coinText ?: ""}".trim()))
        val type = col(cells, "type")?.lowercase()?.takeIf { it == "buy" || it == "sell" }
            ?: return Result.failure(Exception("Line $n: type must be buy or sell"))
        val count = col(cells, "amount")?.toDoubleOrNull()?.takeIf { it > 0 }
            ?: return Result.failure(Exception("Line $n: amount must be a positive number"))
        val price = col(cells, "price")?.let { it.toDoubleOrNull() ?: return Result.failure(Exception("Line $n: price is no number")) }
        val date = col(cells, "date")?.let { d ->
            d.toLongOrNull() ?: try { java.time.LocalDate.parse(d).atStartOfDay(java.time.ZoneOffset.UTC).toInstant().toEpochMilli() }
            catch (e: java.time.format.DateTimeParseException) { return Result.failure(Exception("Line $n: date is no date")) }
        }
        out += ImportedLine(coin, type, count, price, date)
    }
    return Result.success(out)
}

// The connection hub's TON Connect page (TonConnectFragment, TonConnectViewModel). A TON wallet is a connection
// offered by id (a connect link, the exchange page's button: v7/portfolios/support/{id}) whose one
// connection type is "ton"; its page asks the message the wallet is to sign.
/** The TON wallets that can be linked by TON Connect: id to name. */
private val TON_WALLETS = linkedMapOf("tonkeeper" to "Tonkeeper", "mytonwallet" to "MyTonWallet")

/** The TON wallet connection of that id (as v7/portfolios/support gives a connection), or null. */
internal fun tonWalletConnection(base: String, id: String): Map<String, Any?>? = TON_WALLETS[id]?.let { name ->
    comingSoonMarked(mapOf("id" to id, "name" to name, "portfolioType" to "wallet", "image" to "${base}icons/$id.png",
        "connectionTypes" to listOf("ton")))
}

/** Answers the TON Connect page's routes; null for any other route. */
fun Backend.tonConnectRoute(r: Request): Reply? {
    val p = r.path
    return when {
        // v1/connect_wallet/{id}/message?chainId=ton: {message, hexMessage} the wallet is to sign to link the
        // connection: names the wallet and a new nonce; 404 a connection that is no TON wallet, 400 another chain
        p.size == 3 && p[0] == "connect_wallet" && p[2] == "message" && r.method == "GET" -> {
            val wallet = TON_WALLETS[p[1]] ?: return Reply.error(404, "No such wallet connection")
            if (r.param("chainId") != "ton") return Reply.error(400, "Unsupported chain")
            val message = "Link $wallet to Portfolio Tracker. Nonce: ${UUID.randomUUID()}"
            Reply.ok(mapOf("message" to message, "hexMessage" to message.toByteArray().joinToString("") { "%02x".format(it) }))
        }
        else -> null
    }
}

// The TON Connect page's wallet answer (TonConnectViewModel.releaseResources, WalletConnectApi.postMessageCallback).
// The page's wallet info (TON Connect's {account: {address}, ...}, Base64) is taken as verified for its account
// address, and the answer is the signature the wallet sign-in (v4/auth/sign_wallet/login, WalletsRoutes) checks for
// that address. The sign-in status of a wallet the page linked (v4/auth/sign_wallet/status,
// app.elribex.connectWallets).
/**
 * POST v1/connect_wallet/{id}/message/callback `{data, chainId}`: `{signature}` for the address of the wallet info in
 * `data` (Base64 of its JSON); the message it signs is handed to that address for the sign-in. 404 no TON wallet of that
 * id, 400 another chain or a wallet info without an account address. Null for any other route.
 */
fun Backend.tonWalletAnswerRoute(r: Request): Reply? {
    val p = r.path
    if (r.method == "POST" && p == listOf("auth", "sign_wallet", "status")) return signWalletStatus(r)
    if (r.method != "POST" || p.size != 4 || p[0] != "connect_wallet" || p[2] != "message" || p[3] != "callback") return null
    tonWalletConnection(r.base, p[1]) ?: return Reply.error(404, "No such wallet connection")
    if (r.param("chainId") != "ton") return Reply.error(400, "Unsupported chain")
    val address = runCatching {
        val info = String(Base64.getMimeDecoder().decode(r.param("data").orEmpty()), Charsets.UTF_8)
        JsonParser.parseString(info).asJsonObject["account"].asJsonObject["address"].asString.lowercase()
    }.getOrNull()?.ifEmpty { null } ?: return Reply.error(400, "The wallet info has no account address")
    val message = "Sign in to Fenmetix with $address (TON Connect, ${p[1]})"
    messagesByWallet.getOrPut(this) { mutableMapOf() }[address] = message
    val mac = Mac.getInstance("HmacSHA256")
    mac.init(SecretKeySpec(("wallet:$address").toByteArray(), "HmacSHA256"))
    return Reply.ok(mapOf("signature" to "0x" + mac.doFinal(message.toByteArray()).joinToString("") { "%02x".format(it) }))
}

/**
 * POST v4/auth/sign_wallet/status `{walletAddress, chainId}`: `{status}`, what signing with that wallet leads to —
 * `login_to_existing_account` when another account holds it (v4/auth/sign_wallet/login, assign), `assign_to_account`
 * when no account holds it and the request is signed in, `create_account` when neither, `not_supported` when the
 * signed-in account holds it already. 400 no wallet address.
 */
private fun Backend.signWalletStatus(r: Request): Reply {
    val address = r.param("walletAddress")?.takeIf { it.isNotBlank() } ?: return Reply.error(400, "The wallet address is missing")
    val holder = accounts.values.firstOrNull { a -> a.assignedWallets.keys.any { it.equals(address, true) } }
    val me = accountFor(r)
    val status = when {
        holder == null -> if (me.signedIn) "assign_to_account" else "create_account"
        holder === me -> "not_supported"
        else -> "login_to_existing_account"
    }
    return Reply.ok(mapOf("status" to status))
}

// The universal wallet screen's add (DalmeTixFragment -> app.portfolio6.PortfolioLoader ->
// repository.MultiWalletRepository.connect); the multi-wallet connection the hub shows on its multi-wallet page
// (FennoLiaConnectionFragment).
/**
 * The multi-wallet connection (as v7/portfolios/support gives a connection) for id "multi_wallet": several wallet
 * addresses linked at once (connection type "multi_wallet") or one ("multi_single_wallet"); null for another id.
 */
internal fun multiWalletConnection(base: String, id: String): Map<String, Any?>? =
    if (id != "multi_wallet") null
    else comingSoonMarked(mapOf("id" to id, "name" to "Multiple wallets", "portfolioType" to "wallet",
        "image" to "${base}icons/$id.png", "connectionTypes" to listOf("multi_wallet", "multi_single_wallet")))

/**
 * POST v6/portfolios/multi_wallet?type=watchlist|my_portfolios `{wallets: [{address}], connectionId, name}`: each
 * wallet is tracked as the wallet-by-address route does it (PortfolioRoutes: the chain its address's form names), in
 * the watchlist or the portfolios; answers `{portfolios, errors}`: the portfolio objects made (or already tracked)
 * and, for each wallet refused, `{address, message, code}`. 400 no wallet sent. Null for any other route.
 */
fun Backend.multiWalletRoute(r: Request, now: Long): Reply? {
    if (r.method != "POST" || r.path != listOf("portfolios", "multi_wallet")) return null
    // A wallet item may name its address as `walletAdress` (ConnectionItem.walletAddress, the TON Connect page)
    val wallets = (r.body["wallets"] as? List<*>).orEmpty().map { (it as? Map<*, *>)?.let { w -> w["address"] ?: w["walletAdress"] }?.toString().orEmpty() }
    if (wallets.isEmpty()) return Reply.error(400, "Add at least one wallet")
    val visibility = if (r.query["type"] == "watchlist") "watch" else "personal"
    val portfolios = mutableListOf<Any?>()
    val errors = mutableListOf<Map<String, Any?>>()
    for (address in wallets) {
        val one = Request("POST", listOf("portfolios", "wallet"), 4, emptyMap(), r.headers,
            mapOf("address" to address, "visibility" to visibility), r.base)
        val reply = walletByAddressRoute(one, now) ?: continue
        if (reply.status == 200) {
            val made = accountFor(r).portfolios[(reply.body as? Map<*, *>)?.get("i")]
            // A wallet of the multi-wallet connection keeps it (`cnn`), and with mergeIntoParent the
            // account's portfolio named by parentId as its parent (`prt`); the answer shows both
            if (made != null && multiWalletConnection(r.base, r.body["connectionId"]?.toString().orEmpty()) != null) {
                val parent = r.body["parentId"]?.toString()?.takeIf { r.body["mergeIntoParent"] == true && it in accountFor(r).portfolios }
                connectionOf[made] = "multi_wallet" to parent
            }
            portfolios.add(made?.let { portfolioJson(accountFor(r), it, r.base) } ?: reply.body)
        } else errors.add(mapOf("address" to address, "message" to (reply.body as? Map<*, *>)?.get("message"), "code" to reply.status))
    }
    return Reply.ok(mapOf("portfolios" to portfolios, "errors" to errors))
}

/** The connection a portfolio was made by and the portfolio it was merged into (`cnn`, `prt` of its object). */
fun multiWalletFields(p: Portfolio): Map<String, Any?> {
    val (connection, parent) = connectionOf[p] ?: return emptyMap()
    return mapOf("cnn" to mapOf("id" to connection, "type" to connection), "prt" to parent)
}

/** What the multi-wallet connection made; a new Backend (BackendStub.reset) makes new portfolios, so they start with none. */
private val connectionOf = java.util.Collections.synchronizedMap(java.util.WeakHashMap<Portfolio, Pair<String, String?>>())

// The multi-wallet page's networks (app.portfolio6's jobs: fetchConnectionJob, the auto-detect's
// BlockchainSupportRequest). Its submit is v6/portfolios/multi_wallet (above).
/** The chains a wallet address is read on (PortfolioRoutes' chainOfAddress), as the data file's coins of that name. */
private val MULTI_WALLET_CHAINS = listOf("Ethereum", "Bitcoin", "Tron")

/** A chain as the multi-wallet page's network (`{id, name, image}`): the data file's coin of that name. */
private fun Backend.network(chain: String, base: String): Map<String, Any?> {
    val coin = market.coins.firstOrNull { it.name.equals(chain, true) }
    val id = coin?.id ?: chain.lowercase()
    return mapOf("id" to id, "name" to chain, "image" to "${base}icons/$id.png")
}

/**
 * GET v7/portfolios/support/multi_wallet/blockchains[?searchTerm=]: the networks the multi-wallet connection takes
 * (those whose name holds the term). GET v7/portfolios/support/multi_wallet/blockchains/{address}: the network the
 * address's form names; 404 an address of no known form. Null for any other route.
 */
fun Backend.multiWalletNetworksRoute(r: Request): Reply? {
    val p = r.path
    if (r.method != "GET" || p.size !in 4..5 || p[0] != "portfolios" || p[1] != "support" || p[3] != "blockchains") return null
    if (multiWalletConnection(r.base, p[2]) == null) return Reply.error(404, "Unknown connection")
    if (p.size == 4) {
        val term = r.param("searchTerm")?.trim().orEmpty()
        return Reply.ok(MULTI_WALLET_CHAINS.filter { it.contains(term, true) }.map { network(it, r.base) })
    }
    val chain = chainOfAddress(p[4].trim()) ?: return Reply.error(404, "Unsupported wallet type")
    return Reply.ok(network(chain, r.base))
}

// A wallet app of the data file (walletApps) offered by id as a WalletConnect connection (the hub's WalletConnect
// pages, WalletConnectModalFragment and WalletConnectSingleFragment).
/** The EVM chain id (CAIP-2 reference under eip155) of a chain a wallet app of the data file holds. */
private val EVM_CHAIN_IDS = mapOf("ethereum" to "1", "binancecoin" to "56")

/**
 * The wallet app [id] of the data file (v7/portfolios/support/{id}) as a connection: `package` the app a session opens,
 * `connectionTypes` the app's own in the data file (Phantom's ["phantom"]), else ["wallet_connect", "wallet_connect_single"] (AppKit's modal; a pairing with the app itself), `chainWalletTypes` each of its chains' EVM chain id -> the wallet type of that
 * chain (its place in v2/wallets/supported; chains offered there only). Null: no such wallet app.
 */
internal fun Backend.walletConnectConnection(base: String, id: String): Map<String, Any?>? {
    val app = market.walletApps.firstOrNull { it["id"].asString == id } ?: return null
    val wallets = supportedConnections(base, null, 0, Int.MAX_VALUE).filter { it["portfolioType"] == "wallet" }.map { it["id"] }
    val types = app["chains"]?.asJsonArray?.map { it.asString }.orEmpty().mapNotNull { chain ->
        val place = wallets.indexOf(chain) + 1
        EVM_CHAIN_IDS[chain]?.takeIf { place > 0 }?.let { it to place }
    }.toMap()
    return comingSoonMarked(mapOf("id" to id, "name" to app["name"].asString, "portfolioType" to "wallet",
        "image" to "${base}icons/$id.png", "package" to app["package"].asString, "connectionTypes" to (app["connectionTypes"]?.asJsonArray?.map { it.asString } ?: listOf("wallet_connect", "wallet_connect_single")),
        "chainWalletTypes" to types))
}

// The hub's Phantom page (wallet.PhantomViewModel: phantomConnectCoroutine asks a link for Phantom,
// phantomSignCoroutine hands Phantom's answer back; WalletConnectApi.getLinkUrl / postLinkCallback).
/** The link sessions made (session id -> the connection id it was made for), per backend. */
private val linkSessions: MutableMap<Backend, MutableMap<String, String>> = Collections.synchronizedMap(WeakHashMap())

/**
 * GET v1/connect_wallet/{id}/link?redirectUrl=: `{url, id}`, a new link session: the Phantom connect link (its
 * `redirect_link` the redirectUrl sent) and the session's id. POST v1/connect_wallet/{id}/link/callback `{url, id}`:
 * Phantom's answer (the deeplink it opened, `url`) to the session `id`: `{walletAddress, id, chainId}`, the wallet its
 * `data` names (the stand-in Phantom's `data`: Base64 of `{public_key, session}`, taken as verified), a new session id and
 * the chain "solana". 400 an unknown session, an answer Phantom refused (`errorCode`) or without a public key. Null for
 * any other route.
 */
fun Backend.phantomLinkRoute(r: Request): Reply? {
    val p = r.path
    if (p.size < 3 || p[0] != "connect_wallet" || p[2] != "link") return null
    val sessions = linkSessions.getOrPut(this) { Collections.synchronizedMap(mutableMapOf()) }
    if (r.method == "GET" && p.size == 3) {
        val session = UUID.randomUUID().toString()
        sessions[session] = p[1]
        val redirect = URLEncoder.encode(r.param("redirectUrl").orEmpty(), "UTF-8")
        return Reply.ok(mapOf("url" to "https://phantom.app/ul/v1/connect?app_url=${URLEncoder.encode(r.base, "UTF-8")}" +
            "&cluster=mainnet-beta&redirect_link=$redirect&dapp_encryption_public_key=$session", "id" to session))
    }
    if (r.method != "POST" || p.size != 4 || p[3] != "callback") return null
    val session = r.param("id")
    if (session == null || sessions[session] != p[1]) return Reply.error(400, "Unknown link session")
    val query = runCatching { URI(r.param("url").orEmpty()).rawQuery }.getOrNull().orEmpty().split("&")
        .mapNotNull { it.split("=", limit = 2).takeIf { kv -> kv.size == 2 } }
        .associate { (k, v) -> k to URLDecoder.decode(v, "UTF-8") }
    query["errorCode"]?.let { return Reply.error(400, query["errorMessage"] ?: "Phantom refused the connection ($it)") }
    val address = runCatching {
        val data = String(Base64.getUrlDecoder().decode(query["data"].orEmpty()), Charsets.UTF_8)
        JsonParser.parseString(data).asJsonObject["public_key"].asString
    }.getOrNull()?.ifEmpty { null } ?: return Reply.error(400, "Phantom's answer names no public key")
    sessions.remove(session)
    val next = UUID.randomUUID().toString()
    sessions[next] = p[1]
    return Reply.ok(mapOf("walletAddress" to address, "id" to next, "chainId" to "solana"))
}

// The Ledger page's QR loop (ScanLedgerQrLoopActivity: RequestManager.sendPlatformQrData, answered through
// SendPlatformQrDataResponse).
/**
 * POST v4/portfolios/platform/qr `{data}`: the accounts a Ledger Live animated code names. `data` is the code's frames
 * joined (Base64). The stand-in reads it as `{"accounts": [{address, coin, name}]}` (coin: the data file's coin id or
 * symbol) and answers `{accounts: [{address, name, coin, balance}]}`: the coin's symbol, the account's name or the
 * coin's name, balance 0 (no chain is read). 400 data it cannot read or naming no account. Null for any other route.
 */
fun Backend.ledgerQrRoute(r: Request): Reply? {
    if (r.method != "POST" || r.path != listOf("portfolios", "platform", "qr")) return null
    val accounts = runCatching {
        val json = String(Base64.getDecoder().decode(r.param("data").orEmpty()), Charsets.UTF_8)
        JsonParser.parseString(json).asJsonObject.getAsJsonArray("accounts").map { it.asJsonObject }
    }.getOrNull() ?: return Reply.error(400, "The Ledger Live code could not be read")
    val read = accounts.mapNotNull { a ->
        val address = a["address"]?.asString?.ifEmpty { null } ?: return@mapNotNull null
        val coinKey = a["coin"]?.asString
        val coin = market.coin(coinKey) ?: market.coinBySymbol(coinKey)
        mapOf("address" to address, "name" to (a["name"]?.asString ?: coin?.name), "coin" to (coin?.symbol ?: coinKey),
            "balance" to 0.0)
    }
    if (read.isEmpty()) return Reply.error(400, "The Ledger Live code names no account")
    return Reply.ok(mapOf("accounts" to read))
}

// The exchange edit form's QR scan (ApiClient.connectWithQr, UserApi.connectWithQr from TaskDispatcher kind 12).
/**
 * POST v4/portfolios/connection/qr {connectionId, qr}: `{fieldKey: value}` for each of the connection's API-sync fields
 * (API_SYNC_FIELDS) the QR text holds (a JSON object of them, `secretKey` taken as apiSecret); 404 a connectionId no
 * offered exchange has, 400 a text holding none of the fields. Nothing is kept: the form saves the keys.
 */
fun Backend.exchangeQrRoute(r: Request): Reply? {
    if (r.path != listOf("portfolios", "connection", "qr") || r.method != "POST") return null
    connectableExchanges().firstOrNull { it["id"].asString == r.param("connectionId") }
        ?: return Reply.error(404, "No such connection")
    return qrKeysReply(r.param("qr"))
}
