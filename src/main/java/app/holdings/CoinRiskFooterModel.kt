package app.holdings

/** The coin risks list's footer, the risk provider's logo. */
data class CoinRiskFooterModel(val riskLogo: String?)
