package app.holdings

/** Written from its callers (shared_ui s17): the coin risks list's footer, the risk provider's logo. */
data class CoinRiskFooterModel(val riskLogo: String?)
