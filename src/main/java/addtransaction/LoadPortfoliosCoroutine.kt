/*
 * Fetches portfolio models from the cache and keeps only the manual ones. Each is converted to a
 * PortfolioKt with AssetMapper kind 2, nulls are dropped, and the resulting list is posted to
 * portfoliosMutable.
 */
package addtransaction

import app.format.PortfolioHelpers.fetchPortfolioModel
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.portfolio_v2.enums.PortfolioType
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import wallet.AssetMapper

/**
 * A suspend function, so it must run inside a coroutine. The view model's selectionType and a
 * false flag go to fetchPortfolioModel.
 */
suspend fun AddTransactionViewModel.loadPortfoliosCoroutine() {
    portfoliosMutable.postValue(
        (portfoliosRepository.fetchPortfolioModel(
            false,
            selectionType
        ) as List<PortfolioModel>).asSequence()
            .filter { it.type == PortfolioType.MANUAL }
            .mapNotNull { AssetMapper(this, 2).invoke(it) as PortfolioKt? }
            .toList()
    )
}
