/*
 * Fetches token risks on the IO dispatcher and posts the result, which may be null, to the view
 * model's tokenRisks.
 */
package app.valdania.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PostTokenRisksCoroutine(
    val viewModel: WalletViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val coinRisks = withContext(Dispatchers.IO, FetchTokenRisksCoroutine(viewModel))
        // postValue hands the value over to the main thread.
        viewModel.tokenRisks.postValue(coinRisks)
    }
}
