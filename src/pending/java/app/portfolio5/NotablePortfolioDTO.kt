package app.portfolio5

import jk.b_2

/**
 * Only token is required; title, icon and pnl may be absent.
 */
data class NotablePortfolioDTO(
    @b_2("token") val token: String,
    @b_2("title") val title: String?,
    @b_2("icon") val icon: String?,
    @b_2("pnl") val profitLoss: ProfitLossDTO?,
)
