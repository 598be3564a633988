// Stand-in for the app's backend: routes of part home_markets_news, session 32 — a news feed's next page, as the news
// list reads it (app.news.NewsFeedViewModel.loadFeed -> NewsFeedLoadCallback, RequestManager.getMoreNews).
package stubs.server

/**
 * GET v3/newsfeed/load/{type}?skip=&limit=[&coinId=]: the feed's posts after the first `skip` (the "Latest" feed, type
 * 0, newest first; the others in the data file's order), at most `limit`, only the coin's when `coinId` is sent; as a
 * plain list of posts. Null for any other route.
 */
fun Backend.homeS32Route(r: Request): Reply? {
    val p = r.path
    if (r.method != "GET" || r.version != 3 || p.size != 3 || !p[0].equals("newsfeed", true) || p[1] != "load") return null
    val type = p[2].toIntOrNull() ?: return Reply.error(404, "No such feed")
    val coinId = r.param("coinId")
    val skip = r.param("skip")?.toIntOrNull() ?: 0
    val limit = r.param("limit")?.toIntOrNull()?.takeIf { it > 0 } ?: Int.MAX_VALUE
    val posts = market.news.filter { n -> coinId == null || n["coins"].asJsonArray.any { it.asString == coinId } }
    val feed = if (type == 0) posts.sortedBy { it["hoursAgo"].asLong } else posts
    return Reply.ok(feed.drop(skip).take(limit).map { market.newsPost(it, r.base) })
}
