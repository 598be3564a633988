/*
 * Fetches portfolios on IO and appends each one to portfolioList. Each non-multi-chain portfolio
 * is followed by its sub-portfolios, mapped with the parent's id. Finally, loading is ended and
 * the list is published.
 */
package app.portfolio.limit

import portfolio.ManagePortfolioModel
import portfolio.toModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RefreshPortfoliosCoroutine(
    private val viewModel: ManagePortfoliosViewModel
) {
    suspend fun run() {
        val portfolios = withContext(Dispatchers.IO) {
            FetchPortfoliosCoroutine(this@RefreshPortfoliosCoroutine.viewModel).run()
        }
        (portfolios as Collection<ManagePortfolioModel>).toMutableList().forEach {
            this.viewModel.portfolioList.add(it)
            if (!it.isMultiChain) {
                this.viewModel.portfolioList.addAll(it.subPortfolios.map { sub -> sub.toModel(it.id) })
            }
        }
        this.viewModel.loading.value = false
        this.viewModel.portfolios.value = this.viewModel.portfolioList
    }
}
