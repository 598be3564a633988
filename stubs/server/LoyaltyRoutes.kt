// Stand-in for the app's backend: the loyalty program's routes (quests, spark balance, referrals),
// computed from what the account did (favorites, portfolios, transactions, alerts, friends it
// referred, social quests it completed) and from the quest list below.
package stubs.server

import java.util.WeakHashMap

/** A quest of the loyalty program, done when [done] holds for the account. */
private class Quest(
    val id: String, val type: String, val title: String, val desc: String, val sparks: Int,
    val link: String?, val learnMore: String?, val done: Backend.(Account) -> Boolean
)

/** Social quests each account completed (POST loyalty/quests). */
private val socialQuestsDone = WeakHashMap<Account, MutableSet<String>>()

private fun socialDone(a: Account) = socialQuestsDone.getOrPut(a) { linkedSetOf() }

private const val SITE = "https://portfolio-tracker.example/"

private val quests = listOf(
    Quest("add_favorite", "ONBOARDING", "Add a coin to favorites", "Star a coin you want to follow.", 10, SITE + "add_favorites", null) { it.favorites.isNotEmpty() },
    Quest("create_portfolio", "ONBOARDING", "Create a portfolio", "Track your holdings in a portfolio.", 20, SITE + "portfolio", null) { it.portfolios.isNotEmpty() },
    Quest("add_transaction", "ONBOARDING", "Add a transaction", "Record a buy or a sell.", 20, SITE + "portfolio", null) { it.transactions.isNotEmpty() },
    Quest("set_alert", "ONBOARDING", "Set a price alert", "Get told when a coin reaches your price.", 15, SITE + "alerts", null) { it.alerts.isNotEmpty() },
    Quest("invite_friend", "REFERRAL", "Invite a friend", "A friend signs up with your link.", 50, SITE + "loyalty", null) { a -> referredBy(a).any { it.signedIn } },
    Quest("follow_x", "SOCIAL", "Follow us on X", "Follow our account for news.", 15, "https://x.com/portfolio_tracker", SITE + "help/sparks") { "follow_x" in socialDone(it) },
    Quest("join_telegram", "SOCIAL", "Join our Telegram", "Talk with other users.", 15, "https://t.me/portfolio_tracker", null) { "join_telegram" in socialDone(it) },
)

/** Sparks a signed-up friend earns the account that referred them. */
internal const val SPARKS_PER_FRIEND = 25

/** The account's referral code: the last part of its referral link (profile `referralLink`). */
fun referralCode(a: Account) = a.id

/** Accounts that came with [a]'s referral code (kept as their setting `refId`), in the order they came. */
fun Backend.referredBy(a: Account): List<Account> = accounts.values.filter { it !== a && it.settings["refId"] == referralCode(a) }

/** Sparks of the account's done quests and of its signed-up friends, less those spent on rewards (LoyaltyRewardsRoutes). */
fun Backend.sparksOf(a: Account): Int =
    quests.filter { it.done(this, a) }.sumOf { it.sparks } + referredBy(a).count { it.signedIn } * SPARKS_PER_FRIEND - sparksSpent(a)

/** Answers the loyalty routes; null for any other route. */
fun Backend.loyaltyRoute(r: Request): Reply? {
    val p = r.path
    if (p.firstOrNull() != "loyalty") return null
    val a = accountFor(r)
    if (!a.signedIn) return Reply.error(401, "Sign in to join the loyalty program")
    return when (p.drop(1).joinToString("/")) {
        "quests" -> if (r.method == "POST") completeQuest(a, r.param("questId")) else Reply.ok(quests.map { questJson(a, it) })
        "spark" -> Reply.ok(mapOf("sparksBalance" to sparksOf(a)))
        "referrals" -> referrals(a, r)
        "rewards" -> loyaltyRewardsRoute(a, r, r.method == "POST")
        "rewards/order" -> loyaltyRewardsRoute(a, r, true)
        else -> Reply.error(404, "No such route")
    }
}

private fun Backend.questJson(a: Account, q: Quest) = mapOf(
    "id" to q.id, "type" to q.type, "title" to q.title, "desc" to q.desc, "image" to null,
    "isCompleted" to q.done(this, a), "sparkAmount" to q.sparks, "link" to q.link, "learnMore" to q.learnMore
)

/** POST loyalty/quests `{questId}`: a social quest is done once asked; other quests are done by what the account does. */
private fun Backend.completeQuest(a: Account, questId: String?): Reply {
    val quest = quests.firstOrNull { it.id == questId } ?: return Reply.error(404, "Unknown quest")
    if (quest.type != "SOCIAL") return Reply.error(400, "This quest is done in the app")
    socialDone(a).add(quest.id)
    return Reply.ok(mapOf("success" to true, "sparksBalance" to sparksOf(a)))
}

/**
 * GET loyalty/referrals?skip=&limit=: the friends who came with the account's code, oldest first
 * (`result`: userId, status active once signed up else pending, name, avatar, amount of sparks they
 * earned it), and the totals of all of them (`pageMeta`).
 */
private fun Backend.referrals(a: Account, r: Request): Reply {
    val friends = referredBy(a)
    val skip = r.param("skip")?.toIntOrNull() ?: 0
    val limit = r.param("limit")?.toIntOrNull() ?: 10
    val active = friends.count { it.signedIn }
    val page = friends.drop(skip).take(limit).map {
        mapOf(
            "userId" to it.id, "status" to if (it.signedIn) "active" else "pending",
            "name" to (it.username ?: it.email ?: "Invited friend"), "avatar" to it.imageUrl,
            "amount" to if (it.signedIn) SPARKS_PER_FRIEND else 0
        )
    }
    return Reply.ok(
        mapOf(
            "result" to page,
            "pageMeta" to mapOf(
                "count" to friends.size, "activeCount" to active, "pendingCount" to friends.size - active,
                "premiumBuyersCount" to 0, "totalSparkAmount" to active * SPARKS_PER_FRIEND, "skip" to skip, "limit" to limit
            )
        )
    )
}
