// Stand-in for the app's backend: the loyalty program's rewards (part account_billing_ads): the
// rewards sparks buy (the list below) and the account's orders of them, paid from its sparks.
package stubs.server

import java.util.WeakHashMap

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
