package addtransaction

import app.format.PortfolioHelpers
import mapping.AssetMapper

/**
 * Publishes only manual portfolios, each mapped through AssetMapper, using the current selection
 * type.
 */
suspend fun AddTransactionViewModel.loadPortfoliosCoroutine() {
    portfoliosMutable.l(
        PortfolioHelpers.fetchPortfolioModel(
            portfoliosRepository,
            false,
            selectionType
        ).asSequence()
            .filter { it.isManual }
            .map { AssetMapper.invoke(this).invoke(it) }
            .toList()
    )
}
