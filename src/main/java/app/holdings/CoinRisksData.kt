package app.holdings

/**
 * A coin's token risks as the coin page shows them (InfoMapper builds it,
 * the risks tab and the overview read it): [results] one row per check.
 */
data class CoinRisksData(
    val learnMoreUrl: String?,
    val imageUrl: String,
    val score: Int,
    val marketEndorsed: Boolean,
    val results: List<CoinRiskModel>,
) {
    /** The rows under the name the coin page's tab marker reads. */
    val risks: List<CoinRiskModel> get() = results

    /** The report provider's logo under the name the overview's risk section reads (CoinOverviewHandler case 28). */
    val riskLogo: String get() = imageUrl
}
