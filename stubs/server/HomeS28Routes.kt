// Stand-in for the app's backend: the news page's search (part home_markets_news, session 28), from the data
// file's news posts.
package stubs.server

/** Answers v4/newsfeed/search; null for any other route. */
fun Backend.homeS28Route(r: Request): Reply? {
    if (r.method == "GET" && r.version == 4 && r.path == listOf("newsfeed", "search")) return Reply.ok(searchNews(r))
    return null
}

/**
 * v4/newsfeed/search?keyWords=&lastDate=&limit=: the posts whose title holds the words sent (any case), newest
 * first, only those older than `lastDate` (the news list's NewsFeedViewModel sends it as `lastFeedDate`) when it is sent
 * (the next page), at most `limit`; as a plain list of
 * posts, the form the news page's search reads (GetNewsResponse).
 */
private fun Backend.searchNews(r: Request): List<Map<String, Any>> {
    val words = r.param("keyWords")?.trim().orEmpty()
    val before = (r.param("lastDate") ?: r.param("lastFeedDate"))?.toLongOrNull()
    val limit = r.param("limit")?.toIntOrNull()?.takeIf { it > 0 } ?: Int.MAX_VALUE
    return market.news.filter { it["title"].asString.contains(words, true) }
        .map { market.newsPost(it, r.base) }
        .filter { before == null || (it["feedDate"] as Long) < before }
        .sortedByDescending { it["feedDate"] as Long }
        .take(limit)
}
