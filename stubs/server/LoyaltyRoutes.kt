// Stand-in for the app's backend (api.portfolio-tracker.example and the other hosts in the code), which can't be had:
// the loyalty program's routes (quests, sparks, rewards, referrals and the program's introduction), computed from
// what the accounts did.
package stubs.server

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.WeakHashMap

// The loyalty program's routes (quests, spark balance, referrals), computed from what the account did (favorites,
// portfolios, transactions, alerts, friends it referred, social quests it completed) and from the quest list below.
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

/** Sparks of the account's done quests and of its signed-up friends, less those spent on rewards. */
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

// The loyalty program's rewards: the rewards sparks buy (the list below) and the account's orders of them, paid from
// its sparks.
/**
 * A reward sparks buy; an order of a LINK reward answers the link where the user collects it. A PREMIUM_ACCOUNT
 * reward is ordered with POST loyalty/rewards and answers no link (the account's plan is not changed: premium checks
 * stay with billing, whose stand-in answers unpaid).
 */
private class Reward(val id: String, val type: String, val title: String, val desc: String, val sparks: Int)

private val rewards = listOf(
    Reward("sticker_pack", "LINK", "Sticker pack", "A pack of stickers sent to you.", 20),
    Reward("store_discount", "LINK", "Store discount", "20% off in the merch store.", 25),
    Reward("hoodie", "LINK", "Hoodie", "The tracker's hoodie, any size.", 500),
    Reward("lifetime_premium", "PREMIUM_ACCOUNT", "Lifetime premium", "Premium features for life.", 20),
)

/** Rewards each account ordered, in order (ids; one order per reward). */
private val orders = WeakHashMap<Account, MutableList<String>>()

/** The rewards [a] ordered, in order. */
fun claimedRewards(a: Account): List<String> = orders.getOrPut(a) { mutableListOf() }

/** Sparks [a] spent on rewards. */
fun sparksSpent(a: Account): Int = claimedRewards(a).sumOf { id -> rewards.first { it.id == id }.sparks }

/**
 * loyalty/rewards (signed in): GET the rewards with the account's balance (`userSparkAmount`),
 * `isReadyClaim` when its sparks cover one not ordered yet; POST rewards/order `{rewardId}` orders one:
 * 404 unknown, 409 ordered already, 400 more sparks than the account has; else the sparks are spent
 * and the answer carries the `link` where the reward is collected.
 */
fun Backend.loyaltyRewardsRoute(a: Account, r: Request, order: Boolean): Reply {
    val balance = sparksOf(a)
    if (!order) return Reply.ok(rewards.map {
        mapOf(
            "id" to it.id, "type" to it.type, "title" to it.title, "desc" to it.desc, "image" to null,
            "sparkAmount" to it.sparks, "userSparkAmount" to balance, "cta" to null, "blockchain" to null,
            "subType" to null, "intlSubType" to null, "isReadyClaim" to (it.id !in claimedRewards(a) && balance >= it.sparks)
        )
    })
    val reward = rewards.firstOrNull { it.id == r.param("rewardId") } ?: return Reply.error(404, "Unknown reward")
    if (reward.id in claimedRewards(a)) return Reply.error(409, "You have this reward already")
    if (balance < reward.sparks) return Reply.error(400, "Not enough sparks: $balance of ${reward.sparks}")
    orders.getOrPut(a) { mutableListOf() }.add(reward.id)
    val link = if (reward.type == "LINK") "https://portfolio-tracker.example/rewards/${reward.id}?account=${a.id}" else null
    return Reply.ok(mapOf("success" to true, "link" to link, "sparksBalance" to sparksOf(a)))
}

// The first referral program's list (the old referrals screen): the friends who came with the account's referral code
// (referredBy), computed from the accounts the stand-in keeps.
/** Pro time one signed-up friend earns the account that referred them: three 30-day months. */
private const val PRO_PER_FRIEND_MS = 3 * 2_592_000_000L

private fun iso(ms: Long): String =
    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(ms))

/** The social networks each account said it followed (POST v2/user/followed). */
private val followedOf = java.util.WeakHashMap<Account, MutableSet<String>>()

/** The networks [a] said it followed, in order. */
fun followedBy(a: Account): Set<String> = followedOf[a] ?: emptySet()

/** Answers the referral list route; null for any other route. */
fun Backend.referralListRoute(r: Request, now: Long): Reply? {
    return when (r.path.joinToString("/")) {
        "referrals" -> {
            val a = accountFor(r)
            if (!a.signedIn) Reply.error(401, "Not signed in") else Reply.ok(referralsOf(a, now))
        }
        "user/followed" -> followed(accountFor(r), r.param("network"))
        else -> null
    }
}

/**
 * POST v2/user/followed `{network}`: keeps that the account followed the app on facebook or twitter and answers
 * the networks followed so far; unlimited access is a paid plan here (billing answers unpaid), so
 * `unlimitedAccessGranted` stays false. 400 for another network.
 */
private fun followed(a: Account, network: String?): Reply {
    if (network != "facebook" && network != "twitter") return Reply.error(400, "Unknown network")
    val set = followedOf.getOrPut(a) { linkedSetOf() }
    set.add(network)
    return Reply.ok(mapOf("followed" to set.toList(), "unlimitedAccessGranted" to false))
}

/**
 * GET v2/referrals: `{referrals:[{state, name, date}], proExpireDate?}`. A friend who signed up is
 * "subscribed", one who only installed with the link "pending"; the date is the friend's first session
 * (now when it has none). Each subscribed friend adds three months of pro counted from the first one's
 * date; proExpireDate is left out while no friend subscribed.
 */
private fun Backend.referralsOf(a: Account, now: Long): Map<String, Any?> {
    val rows = referredBy(a).map { friend ->
        val since = sessions.values.filter { it.accountId == friend.id }.minOfOrNull { it.created } ?: now
        Triple(friend, since, friend.signedIn)
    }
    val out = linkedMapOf<String, Any?>(
        "referrals" to rows.map { (friend, since, subscribed) ->
            mapOf(
                "state" to if (subscribed) "subscribed" else "pending",
                "name" to (friend.username ?: friend.email ?: "Invited friend"),
                "date" to iso(since)
            )
        }
    )
    val subscribed = rows.filter { it.third }
    if (subscribed.isNotEmpty()) {
        out["proExpireDate"] = iso(subscribed.minOf { it.second } + subscribed.size * PRO_PER_FRIEND_MS)
    }
    return out
}

// The loyalty program's introduction (LoyaltyOnboardingDialogFragment's See rewards), kept per account.
/** Accounts that went through the loyalty introduction (POST loyalty/quest/onboarding). */
private val loyaltyIntroSeen = WeakHashMap<Account, Boolean>()

/** Whether [a] went through the loyalty program's introduction. */
fun loyaltyIntroSeenBy(a: Account): Boolean = loyaltyIntroSeen[a] == true

/** Answers the loyalty introduction routes; null for any other route. */
fun Backend.loyaltyIntroRoute(r: Request): Reply? {
    return when (r.path.joinToString("/")) {
        // The introduction's See rewards: kept for the signed-in account, which then gets its balance.
        "loyalty/quest/onboarding" -> {
            if (r.method != "POST") return Reply.error(405, "Use POST")
            val a = accountFor(r)
            if (!a.signedIn) return Reply.error(401, "Sign in to join the loyalty program")
            val first = !loyaltyIntroSeenBy(a)
            loyaltyIntroSeen[a] = true
            Reply.ok(mapOf("success" to true, "firstTime" to first, "sparksBalance" to sparksOf(a)))
        }
        else -> null
    }
}

// The loyalty referrals tab's banner (how referring works, and what the account's friends earned it so far).
/** Friends whose sign-up earns the referrer sparks; later ones earn nothing. */
internal const val REFERRAL_CAP = 100

/** Answers the referral banner route; null for any other route. */
fun Backend.referralBannerRoute(r: Request): Reply? {
    val p = r.path
    return when {
        // v2/loyalty/referral-info: {info: {text, link}, items: [{name, value}]} — the sparks a friend earns, the
        // friends signed up with the account's code and how many more can earn it sparks before the cap; 401 signed out
        p == listOf("loyalty", "referral-info") && r.method == "GET" -> {
            val a = accountFor(r)
            if (!a.signedIn) return Reply.error(401, "Sign in to join the loyalty program")
            val signedUp = referredBy(a).count { it.signedIn }
            Reply.ok(
                mapOf(
                    "info" to mapOf(
                        "text" to "Each friend who signs up with your link earns you $SPARKS_PER_FRIEND sparks, up to $REFERRAL_CAP friends.",
                        "link" to "https://portfolio-tracker.example/help/referrals"
                    ),
                    "items" to listOf(
                        mapOf("name" to "Sparks per friend", "value" to SPARKS_PER_FRIEND.toString()),
                        mapOf("name" to "Friends signed up", "value" to signedUp.toString()),
                        mapOf("name" to "Friends left before the cap", "value" to (REFERRAL_CAP - signedUp).coerceAtLeast(0).toString())
                    )
                )
            )
        }
        else -> null
    }
}

// The loyalty program's introduction. The loyalty screen's onboarding dialog claims it with See rewards
// (app.loyalty.onboarding LoyaltyOnboardingClickListener kind 0); an account claims it once. Kept per Backend (a
// reset forgets it).
/** Accounts of each backend that claimed the loyalty introduction. */
private val introClaimedOf = WeakHashMap<Backend, MutableSet<String>>()

/** Ids of the accounts that claimed the loyalty introduction (tests read them). */
val Backend.loyaltyIntroClaimed: MutableSet<String>
    get() = synchronized(introClaimedOf) { introClaimedOf.getOrPut(this) { linkedSetOf() } }

/** Answers `POST loyalty/quest/onboarding`; null for any other route. */
fun Backend.loyaltyIntroClaimRoute(r: Request): Reply? {
    if (r.path != listOf("loyalty", "quest", "onboarding")) return null
    if (r.method != "POST") return Reply.error(405, "Use POST")
    val a = accountFor(r)
    if (!a.signedIn) return Reply.error(401, "Sign in to join the loyalty program")
    val first = loyaltyIntroClaimed.add(a.id)
    return Reply.ok(mapOf("success" to true, "alreadyClaimed" to !first, "sparksBalance" to sparksOf(a)))
}
