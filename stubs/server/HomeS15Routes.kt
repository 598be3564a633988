// Stand-in for the app's backend: readers' reactions to news posts (the new home's top news rows, part
// home_markets_news). Kept per account in Backend.newsReactions; counts are computed from what was kept.
package stubs.server

/** Answers the news-reaction route; null for any other route. */
fun Backend.homeS15Route(r: Request): Reply? {
    val p = r.path
    return when {
        p.size == 3 && p[0] == "news" && p[2] == "reaction" && r.method == "POST" -> newsReaction(r, p[1])
        else -> null
    }
}

/**
 * v2/news/{id}/reaction `{reaction}`: a News.Reaction id (1 favourite, 2 bullish, 3 bearish, 4 report). Sent again, a
 * reaction is taken back; bullish and bearish exclude each other. Answers `{success, reactions: [id],
 * reactionsCount: {"2": n, ...}}` over every account's reactions; 404 a post not in the data file, 400 another id.
 */
private fun Backend.newsReaction(r: Request, newsId: String): Reply {
    if (market.news.none { it["id"].asString == newsId }) return Reply.error(404, "No such news")
    val reaction = r.param("reaction")?.toDoubleOrNull()?.toInt()
    if (reaction == null || reaction !in 1..4) return Reply.error(400, "Unknown reaction")
    val byAccount = newsReactions.getOrPut(newsId) { linkedMapOf() }
    val mine = byAccount.getOrPut(accountFor(r).id) { sortedSetOf() }
    if (!mine.remove(reaction)) {
        mine += reaction
        if (reaction == 2) mine.remove(3) else if (reaction == 3) mine.remove(2)
    }
    val counts = byAccount.values.flatten().groupingBy { it.toString() }.eachCount()
    return Reply.ok(mapOf("success" to true, "reactions" to mine.toList(), "reactionsCount" to counts))
}
