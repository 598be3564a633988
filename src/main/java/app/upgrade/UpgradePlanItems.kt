package app.upgrade

// Rows of the upgrade-plan banner and of the plan-limit list.

/** One benefit line of the upgrade banner: its text and optional icon. */
data class UpgradePlanBannerItemModel(val text: String, val icon: Int?)

/** One limit line ("• Portfolios: 3/5"); [spanText] is the part drawn in the highlight colour. */
data class UpgradePlanLimitModel(val fullText: String, val spanText: String)
