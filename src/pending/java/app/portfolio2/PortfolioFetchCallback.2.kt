package app.portfolio2

import app.network.ResponseCallback
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import viewModel.CurrencyConverter
import kotlin.coroutines.Continuation

// The rest of PortfolioFetchCallback: modes 0 and 1 parse the answer through PortfolioCache
// members that are not in the build (parseItems, parsePortfolios, parseResponse, updateItems).
// RefreshPortfolios, in the build, uses mode 2. Move them back into PortfolioFetchCallback when
// they compile, then delete this file.
class PortfolioFetchCallback {

    override fun onResponse(json: String) {
        when (mode) {
            0 -> portfolioCache.parseItems(continuation, selection, json)
            1 -> {
                try {
                    portfolioCache.parsePortfolios(continuation, selection, json)
                } catch (e: Exception) {
                    val msg = e.localizedMessage
                    continuation.resumeWith(Result.failure(Exception(msg)))
                } catch (error: OutOfMemoryError) {
                    // On OutOfMemoryError, parse the response as a list instead.
                    try {
                        val list = portfolioCache.parseResponse(json)
                        portfolioCache.updateItems(list)
                        continuation.resumeWith(Result.success(list))
                    } catch (e: Exception) {
                        continuation.resumeWith(Result.failure(e))
                    }
                }
            }
        }
    }
}
