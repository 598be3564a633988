// Stand-in for the AI assistant's service (part nft_discover_ai, session 15), which is outside and can't
// be had: the assistant page FenmeTixAiWebViewFragment's web view loads, and the prompt it sends, answered
// from the coins of data/coins.json that the prompt names.
package stubs.server

/** A page the stand-in serves as HTML rather than JSON. */
class HtmlPage(val html: String)

fun Backend.nftDiscoverAiS15Route(r: Request): Reply? = when {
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
