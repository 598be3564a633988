/*
 * Loads connection portfolios, then publishes them for display.
 */
package portfolio.connection.addportfolio

suspend fun AddPortfolioViewModel.loadAndUpdate() {
    val other = load()
    updatePortfolios(other)
}
