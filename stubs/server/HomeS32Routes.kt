// Stand-in for the app's backend: routes of part home_markets_news, session 32 — a news feed's next page, as the news
// list reads it (app.news.NewsFeedViewModel.loadFeed -> NewsFeedLoadCallback, RequestManager.getMoreNews); the news
// sources (newssources.ChartViewModel.loadSources).
package stubs.server

/**
 * GET v3/newsfeed/load/{type}?skip=&limit=[&coinId=][&excludedSources=]: the feed's posts after the first `skip` (the "Latest" feed, type
 * 0, newest first; the others in the data file's order), at most `limit`, only the coin's when `coinId` is sent, none of the
 * sources the user unchecked; as a
 * plain list of posts. GET v2/news/sources: [newsSources]. Null for any other route.
 */
fun Backend.homeS32Route(r: Request): Reply? {
    val p = r.path
    if (r.method == "GET" && r.version == 2 && p == listOf("news", "sources")) return Reply.ok(newsSources(r))
    if (r.method != "GET" || r.version != 3 || p.size != 3 || !p[0].equals("newsfeed", true) || p[1] != "load") return null
    val type = p[2].toIntOrNull() ?: return Reply.error(404, "No such feed")
    val coinId = r.param("coinId")
    val skip = r.param("skip")?.toIntOrNull() ?: 0
    val limit = r.param("limit")?.toIntOrNull()?.takeIf { it > 0 } ?: Int.MAX_VALUE
    val excluded = r.param("excludedSources")?.split(',').orEmpty()
    val posts = market.news.filter { n -> (coinId == null || n["coins"].asJsonArray.any { it.asString == coinId }) &&
        n["source"].asString.lowercase().replace(' ', '-') !in excluded }
    val feed = if (type == 0) posts.sortedBy { it["hoursAgo"].asLong } else posts
    return Reply.ok(feed.drop(skip).take(limit).map { market.newsPost(it, r.base) })
}

/**
 * GET v2/news/sources: the sources the data file's posts name, in the order they first appear, as
 * `[{id, name, sourceImg}]` (id: the name in lower case, spaces as dashes), the form Source.fromJson reads.
 */
private fun Backend.newsSources(r: Request): List<Map<String, Any>> =
    market.news.map { it["source"].asString }.distinct().map { name ->
        val id = name.lowercase().replace(' ', '-')
        mapOf("id" to id, "name" to name, "sourceImg" to "${r.base}icons/source-$id.png")
    }
