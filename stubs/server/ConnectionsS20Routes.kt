// Stand-in for the app's backend (part connections_walletconnect, session 20): the connection hub's CSV / zip page
// (CsvZipConnectionFragment). A file the app sends is read as the exchange's export (its transactions, one a line);
// the files read make a portfolio with those transactions. The OAuth page (OauthConnectionFragment): the exchange's
// consent page answers a code on its return link, and the code (once) connects that exchange.
package stubs.server

import java.io.ByteArrayInputStream
import java.util.UUID
import java.util.WeakHashMap
import java.util.zip.ZipInputStream

/** One line of an imported file: a transaction the portfolio gets. */
internal class ImportedLine(val coin: CoinData, val type: String, val count: Double, val priceUsd: Double?, val date: Long?)

/** The files each account sent and the stand-in read, by file name (until a portfolio takes them). */
internal val importedFiles = WeakHashMap<Account, LinkedHashMap<String, List<ImportedLine>>>()

/** The columns an export must have (any order, case ignored); price and date may be left out. */
private val REQUIRED_COLUMNS = listOf("coin", "type", "amount")

/** The OAuth codes each stand-in handed out and not yet used: code -> the exchange id it authorizes. */
private val oauthCodes = WeakHashMap<Backend, MutableMap<String, String>>()

/** Answers the routes of the CSV / zip and OAuth connection pages; null for any other route. */
fun Backend.connectionsS20Route(r: Request): Reply? {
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
            pinsS23Attached(portfolio, names.filter { files.containsKey(it) })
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
