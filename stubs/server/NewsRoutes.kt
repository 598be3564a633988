// Stand-in for the app's backend (api.portfolio-tracker.example and the other hosts in the code), which can't be had:
// news (readers' reactions, coin teams' updates and their comments, search, feed pages, sources), from the data
// files' posts and what the accounts sent.
package stubs.server

import com.google.gson.JsonObject
import com.google.gson.JsonParser

// Readers' reactions to news posts (the new home's top news rows). Kept per account in Backend.newsReactions; counts
// are computed from what was kept.
/** Answers the news-reaction route; null for any other route. */
fun Backend.newsReactionRoute(r: Request): Reply? {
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

// The news tab's team updates: coin teams' posts from data/team_updates.json, paged and filtered for the asking
// account, and readers' reactions to them (kept in Backend.newsReactions beside those to press news).
/** The team posts of data/team_updates.json. */
private val teamPosts: List<JsonObject> by lazy {
    val stream = Backend::class.java.getResourceAsStream("/stubs/server/data/team_updates.json")
        ?: error("stubs/server/data/team_updates.json is not on the class path")
    stream.reader().use { JsonParser.parseReader(it).asJsonObject }.getAsJsonArray("posts").map { it.asJsonObject }
}

/** Answers the team updates list and reactions to team posts; null for any other route. */
fun Backend.teamUpdatesRoute(r: Request, now: Long): Reply? {
    val p = r.path
    return when {
        r.version == 2 && p == listOf("news") && r.method == "GET" && r.param("type") == "team" && r.param("coinId") == null ->
            teamUpdates(r, now)
        p.size == 3 && p[0] == "news" && p[2] == "reaction" && r.method == "POST" && teamPosts.any { it["id"].asString == p[1] } ->
            teamReaction(r, p[1], now)
        r.version == 2 && p == listOf("comments") && r.method == "GET" -> comments(r)
        r.version == 2 && p == listOf("comments") && r.method == "POST" -> addComment(r, now)
        else -> null
    }
}

/** v2/comments?coinId=: the coin's comments, newest first (`{comments}`); an unknown coin 404. */
private fun Backend.comments(r: Request): Reply {
    val coinId = r.param("coinId") ?: return Reply.error(400, "coinId is required")
    market.coin(coinId) ?: return Reply.error(404, "Unknown coin $coinId")
    return Reply.ok(mapOf("comments" to coinComments[coinId].orEmpty().reversed()))
}

/**
 * v2/comments `{coinId, text}`: keeps the asking account's comment on the coin and answers it (`{comment}`), under
 * the account's username (else "guest"); an empty text is refused (400), an unknown coin 404.
 */
private fun Backend.addComment(r: Request, now: Long): Reply {
    val coinId = r.param("coinId") ?: return Reply.error(400, "coinId is required")
    market.coin(coinId) ?: return Reply.error(404, "Unknown coin $coinId")
    val text = r.param("text")?.trim().orEmpty()
    if (text.isEmpty()) return Reply.error(400, "The comment is empty")
    val account = accountFor(r)
    val list = coinComments.getOrPut(coinId) { mutableListOf() }
    val comment = linkedMapOf<String, Any?>("_id" to "c${coinComments.values.sumOf { it.size } + 1}", "text" to text,
        "user" to account.id, "coinId" to coinId, "upvoteCount" to 0, "date" to MarketData.isoDate(now),
        "username" to (account.username ?: "guest"))
    list += comment
    return Reply.ok(mapOf("comment" to comment))
}

/**
 * v2/news?type=team: the team posts newest first, those older than `lastDate` (ms), `limit` of them (at least one).
 * `tag`: bullish / bearish / favorite keep the posts the account gave that reaction, media the video posts,
 * portfolio those pinned to a coin the account holds; another tag is refused.
 */
private fun Backend.teamUpdates(r: Request, now: Long): Reply {
    val account = accountFor(r)
    val before = r.param("lastDate")?.toLongOrNull() ?: Long.MAX_VALUE
    val limit = r.param("limit")?.toIntOrNull() ?: return Reply.error(400, "limit is required")
    if (limit < 1) return Reply.error(400, "limit must be positive")
    val mine = { id: String -> newsReactions[id]?.get(account.id).orEmpty() }
    val keep: (JsonObject) -> Boolean = when (val tag = r.param("tag")) {
        null, "" -> { _ -> true }
        "bullish" -> { o -> 2 in mine(o["id"].asString) }
        "bearish" -> { o -> 3 in mine(o["id"].asString) }
        "favorite" -> { o -> 1 in mine(o["id"].asString) }
        "media" -> { o -> o.has("youtube") }
        "portfolio" -> {
            val held = account.portfolios.keys.flatMap { holdings(account, it) }.filter { it.count > 0 }.map { it.coin.id }.toSet()
            ({ o -> o["coin"].asString in held })
        }
        else -> return Reply.error(400, "Unknown tag $tag")
    }
    val posts = teamPosts.filter(keep).map { teamPost(it, r, now) }
        .filter { (it["feedDate"] as Long) < before }
        .sortedByDescending { it["feedDate"] as Long }
    return Reply.ok(posts.take(limit))
}

/** One team post in the keys Channel.parseJson reads, with the reactions of every account and the asking one's. */
private fun Backend.teamPost(o: JsonObject, r: Request, now: Long): Map<String, Any?> {
    val id = o["id"].asString
    val byAccount = newsReactions[id].orEmpty()
    val coin = market.coin(o["coin"].asString)
    val youtube = o["youtube"]?.asString
    return linkedMapOf(
        "id" to id, "title" to o["title"].asString, "source" to (coin?.name ?: "Team"),
        "link" to if (youtube != null) "https://www.youtube.com/watch?v=$youtube" else "${r.base}news/$id",
        "imgURL" to "${r.base}icons/${o["coin"].asString}.png",
        "feedDate" to now - o["hoursAgo"].asLong * 3_600_000L, "isFeatured" to (o["featured"]?.asBoolean ?: false),
        "description" to o["description"]?.asString,
        "reactionsCount" to byAccount.values.flatten().groupingBy { it.toString() }.eachCount(),
        "reactions" to byAccount[accountFor(r).id].orEmpty().toList(),
        "pinnedForCoin" to coin?.let { market.coinJson(it, r.base) },
    ).filterValues { it != null }
}

/**
 * v2/news/{id}/reaction for a team post `{reaction}` (1 favourite, 2 bullish, 3 bearish): a reaction sent again is
 * taken back, bullish and bearish exclude each other; answers the post as the list shows it. Another id: 400.
 */
private fun Backend.teamReaction(r: Request, id: String, now: Long): Reply {
    val reaction = r.param("reaction")?.toDoubleOrNull()?.toInt()
    if (reaction == null || reaction !in 1..3) return Reply.error(400, "Unknown reaction")
    val mine = newsReactions.getOrPut(id) { linkedMapOf() }.getOrPut(accountFor(r).id) { sortedSetOf() }
    if (!mine.remove(reaction)) {
        mine += reaction
        if (reaction == 2) mine.remove(3) else if (reaction == 3) mine.remove(2)
    }
    return Reply.ok(teamPost(teamPosts.first { it["id"].asString == id }, r, now))
}

// The news page's search, from the data file's news posts.
/** Answers v4/newsfeed/search; null for any other route. */
fun Backend.newsSearchRoute(r: Request): Reply? {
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

// A news feed's next page, as the news list reads it (app.news.NewsFeedViewModel.loadFeed -> NewsFeedLoadCallback,
// RequestManager.getMoreNews); the news sources (newssources.ChartViewModel.loadSources).
/**
 * GET v3/newsfeed/load/{type}?skip=&limit=[&coinId=][&excludedSources=]: the feed's posts after the first `skip` (the "Latest" feed, type
 * 0, newest first; the others in the data file's order), at most `limit`, only the coin's when `coinId` is sent, none of the
 * sources the user unchecked; as a
 * plain list of posts. GET v2/news/sources: [newsSources]. Null for any other route.
 */
fun Backend.newsFeedRoute(r: Request): Reply? {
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
