// Stand-in for the AI assistant's service, which is outside and can't be had: the assistant page, its answers and the
// suggested questions, made from the coins of data/coins.json.
package stubs.server

import com.google.gson.JsonParser

// Stand-in for the AI assistant's service, which is outside and can't be had: the assistant page
// FenmeTixAiWebViewFragment's web view loads, and the prompt it sends, answered from the coins of data/coins.json
// that the prompt names.
/** A page the stand-in serves as HTML rather than JSON. */
class HtmlPage(val html: String)

fun Backend.assistantRoute(r: Request): Reply? = when {
    r.path == listOf("ai", "assistant") && r.method == "GET" -> Reply.ok(HtmlPage(assistantPage))
    r.path == listOf("ai", "ask") && r.method == "POST" -> askRoute(r)
    else -> null
}

/**
 * ai/ask `{prompt}`: `{prompt, answer, coins:[{id, symbol, price, change24h, rank}]}` for the coins the
 * prompt names (by name, symbol or id, whole words), or the three largest by market cap when it names
 * none; 400 for an empty prompt.
 */
private fun Backend.askRoute(r: Request): Reply {
    val prompt = r.param("prompt")?.trim().orEmpty()
    if (prompt.isEmpty()) return Reply.error(400, "Ask a question first")
    val words = prompt.lowercase().split(Regex("[^a-z0-9-]+")).filter { it.isNotEmpty() }.toSet()
    val named = market.coins.filter { c -> c.id in words || c.symbol.lowercase() in words || c.name.lowercase() in words }
    val coins = named.ifEmpty { market.coins.sortedByDescending { it.marketCap }.take(3) }
    val lines = coins.map { c ->
        val way = if (c.change24h >= 0) "up" else "down"
        "${c.name} (${c.symbol}) is at $%.2f, %s %.2f%% in 24h, rank #%d.".format(c.price, way, kotlin.math.abs(c.change24h), c.rank)
    }
    val answer = (if (named.isEmpty()) "No coin named; the largest by market cap: " else "") + lines.joinToString(" ")
    return Reply.ok(mapOf(
        "prompt" to prompt, "answer" to answer,
        "coins" to coins.map { mapOf("id" to it.id, "symbol" to it.symbol, "price" to it.price, "change24h" to it.change24h, "rank" to it.rank) }
    ))
}

/** The assistant page: takes a prompt from the app (window.submitFromMobile) or its own box, asks ai/ask. */
private val assistantPage = """
<!DOCTYPE html>
<html><head><meta charset="utf-8"><title>Ask AI</title></head>
<body style="background:#000;color:#fff;font-family:sans-serif">
<div id="log"></div>
<form id="f"><input id="q" placeholder="Ask about a coin"><button>Ask</button></form>
<script>
function show(t){var p=document.createElement('p');p.textContent=t;document.getElementById('log').appendChild(p);}
window.submitFromMobile=function(prompt){
  show(prompt);
  fetch('ask',{method:'POST',headers:{'Content-Type':'application/json'},body:JSON.stringify({prompt:prompt})})
    .then(function(r){return r.json();}).then(function(j){show(j.answer||j.message);});
};
document.getElementById('f').onsubmit=function(e){e.preventDefault();window.submitFromMobile(document.getElementById('q').value);};
if(window.FenmeTixBridge){window.FenmeTixBridge.onReady();}
</script></body></html>
""".trimIndent()

// Stand-in for the AI service's suggested questions: the service is outside and can't be had; the questions are made
// from what the app asks about (a coin or the portfolio) and the coins of data/coins.json.
fun Backend.suggestedQuestionsRoute(r: Request): Reply? = when {
    r.path == listOf("suggested-questions") && r.method == "GET" -> suggestedQuestions(r)
    else -> null
}

/**
 * v1/suggested-questions?type=coin|portfolio&metadata= (header X-API-KEY): `{questions}`. For a coin
 * (metadata `{name, symbol}`): about its 24h move, its 7d move, its rank against the coin ranked next
 * to it and its volume. For the portfolio: about the day's largest gainer and loser and the largest
 * coin. 401 no key, 400 unknown type or unreadable metadata, 404 a coin not in the data file.
 */
private fun Backend.suggestedQuestions(r: Request): Reply {
    if (r.header("X-API-KEY").isNullOrBlank()) return Reply.error(401, "API key required")
    fun pct(v: Double) = "%.1f%%".format(kotlin.math.abs(v))
    fun way(v: Double) = if (v >= 0) "up" else "down"
    return when (r.param("type")) {
        "coin" -> {
            val meta = try { JsonParser.parseString(r.param("metadata").orEmpty()).asJsonObject } catch (e: Exception) { null }
                ?: return Reply.error(400, "metadata must name the coin")
            val symbol = meta.get("symbol")?.asString.orEmpty()
            val name = meta.get("name")?.asString.orEmpty()
            val coin = market.coins.firstOrNull { it.symbol.equals(symbol, true) || it.name.equals(name, true) }
                ?: return Reply.error(404, "Unknown coin")
            val neighbour = market.coins.filter { it.id != coin.id }.minByOrNull { kotlin.math.abs(it.rank - coin.rank) }
            Reply.ok(mapOf("questions" to listOfNotNull(
                "Why is ${coin.name} ${way(coin.change24h)} ${pct(coin.change24h)} today?",
                "What moved ${coin.symbol} ${way(coin.change7d)} ${pct(coin.change7d)} this week?",
                neighbour?.let { "How does ${coin.name} (#${coin.rank}) compare with ${it.name} (#${it.rank})?" },
                "Is ${coin.symbol}'s 24h volume high for its market cap?"
            )))
        }
        "portfolio" -> {
            val gainer = market.coins.maxByOrNull { it.change24h }
            val loser = market.coins.minByOrNull { it.change24h }
            val largest = market.coins.maxByOrNull { it.marketCap }
            Reply.ok(mapOf("questions" to listOfNotNull(
                "How is my portfolio doing today?",
                gainer?.let { "Should I look at ${it.name}, ${way(it.change24h)} ${pct(it.change24h)} today?" },
                loser?.let { "Why is ${it.name} ${way(it.change24h)} ${pct(it.change24h)} today?" },
                largest?.let { "How much of my portfolio is in ${it.name}?" }
            ).distinct()))
        }
        else -> Reply.error(400, "Unknown prompt type")
    }
}
