package app.portfolio

import jk.b_2

/**
 * The account type is read from the subscriptionType key, not a key of its own name.
 */
data class SharedPortfolioDataDTO(
    @b_2("portfolioId") val portfolioId: String?,
    @b_2("hideBalance") val hideBalance: Boolean?,
    @b_2("title") val title: String?,
    @b_2("username") val username: String?,
    @b_2("description") val description: String?,
    @b_2("imageUrl") val imageUrl: String?,
    @b_2("subscriptionType") val accountType: String?,
)
