/*
 * Returns the portfolio fetch's result, cast to Boolean, for refreshAccount.
 */
package app.account

import app.format.PortfolioHelpers

class FetchAccountCoroutine(val viewModel: AccountViewModel) {
    suspend fun run(): Boolean = with(PortfolioHelpers) { viewModel.userDataSource.fetchPortfolio() } as Boolean
}
