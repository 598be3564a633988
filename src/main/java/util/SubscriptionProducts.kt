package util

/** The billing period a Play product id names: "yearly" or "monthly". */
fun String.invertPeriod(): String = if (contains("yearly", ignoreCase = true)) "yearly" else "monthly"

/** The plan a Play product id buys: "degen" or "premium". */
fun String.getSubscriptionTier(): String = if (contains("degen", ignoreCase = true)) "degen" else "premium"
