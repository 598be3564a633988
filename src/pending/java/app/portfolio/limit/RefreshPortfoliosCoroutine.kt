package app.portfolio.limit

import app.portfolio4.PortfolioItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RefreshPortfoliosCoroutine(
    private val viewModel: ManagePortfoliosViewModel
) {
    suspend fun run() {
        val portfolios = withContext(Dispatchers.IO) {
            FetchPortfoliosCoroutine(this@RefreshPortfoliosCoroutine.viewModel).run()
        }
        (portfolios as Collection<PortfolioItem>).toMutableList().forEach {
            this.viewModel.portfolioList.add(it)
            if (!it.isMultiChain) {
                this.viewModel.portfolioList.addAll(it.subPortfolios)
            }
        }
        this.viewModel.loading.l(false)
        this.viewModel.portfolios.l(this.viewModel.portfolioList)
    }
}
