package app.holdings

/**
 * A coin's token-risk report as v4/coins/risks answers it (Gson reads the fields by name): the
 * score out of 100, whether the market endorses the token, a learn-more link and one result per
 * check. InfoMapper.toRiskModel reads it.
 */
data class CoinRisksResponseDto(
    val score: Double?,
    val marketEndorsed: Boolean?,
    val learnMoreUrl: String?,
    val results: List<Result> = emptyList(),
) {
    data class Result(
        val title: String?,
        val subtitle: String?,
        val description: String?,
        val riskDetected: Boolean?,
    )
}
