package app.holdings

/**
 * The coin risks list's header, the overall score (0-100,
 * drawn as a bar tinted with the theme attribute [progressTint]), whether markets endorse the coin
 * and the "learn more" link.
 */
data class CoinRiskHeaderModel(
    val learnMoreUrl: String?,
    val marketEndorsed: Boolean,
    val score: Int,
    val progressTint: Int,
)
